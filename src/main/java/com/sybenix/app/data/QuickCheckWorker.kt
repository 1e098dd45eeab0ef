package com.sybenix.app.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.call.NotificationHelper

/**
 * Синхронизирует обновления и, если отметка «since» из входных данных
 * не старше двух часов, планирует следующую быструю проверку.
 */
class QuickCheckWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val ctx = applicationContext
        NotificationHelper.syncUpdates(ctx)
        // A missing since means zero elapsed time, so rescheduling always happens.
        val since = inputData.getLong("since", System.currentTimeMillis())
        // 120 × 60,000 ms is two hours. Passing on the same since ends the chain then.
        if (System.currentTimeMillis() - since < 120 * 60_000L) {
            NotificationHelper.scheduleQuickCheck(ctx, since, bySchedule = true)
        }
        return Result.success()
    }
}
