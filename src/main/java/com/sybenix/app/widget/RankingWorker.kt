package com.sybenix.app.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Reloads the rankings shown by the ranking widgets. */
class RankingWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        WidgetUpdater.loadRankings(applicationContext)
        return Result.success()
    }
}
