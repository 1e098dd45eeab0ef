/*
 * WorkManager coroutine job that first checks NotificationHelper.syncUpdates, then builds an
 * ApiClient from saved preferences to cache the /state snapshot, then refreshes the widget; only a
 * failed sync requests a retry.
 */
package com.sybenix.app.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.call.ApiClient
import app.call.AppPreferences
import app.call.NotificationHelper
import app.call.OfflineCache
import com.sybenix.app.widget.WidgetUpdater
import java.util.Locale

/** Background refresh: fetches the server state into the offline cache and
 *  then updates the widget; each step's failure is ignored. */
class UpdatesWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val ctx = applicationContext
        // A false result makes WorkManager reschedule the job, and nothing else runs this time.
        if (!NotificationHelper.syncUpdates(ctx)) return Result.retry()
        val prefs = ctx.getSharedPreferences("momentum", Context.MODE_PRIVATE)
        // Without a stored token there is nothing to fetch, so the job ends as a success rather
        // than retrying.
        val token = prefs.getString("token", null) ?: return Result.success()
        val dev = prefs.getBoolean("dev", false)
        val server = AppPreferences(ctx).serverUrl
        // With no saved language, a German device locale gives de and every other locale gives en.
        val language = prefs.getString("language", null)
            ?: if (java.util.Locale.getDefault().language == "de") "de" else "en"
        val api = ApiClient(server, token, language)
        try {
            val body = api.request("GET", "/state", null)
            val response = api.json.decodeFromString<StateResponse>(body)
            OfflineCache(ctx, api.json).writeCache(
                "state",
                api.json.encodeToString(AppState.serializer(), response.state)
            )
            // Reached only after the fetch, decode and cache write all succeed.
            app.call.markUpdated(ctx)
        } catch (e: Throwable) {
            // Ignored; whatever is already cached stays in place.
        }
        // Runs even when the state refresh above threw.
        try {
            WidgetUpdater.update(ctx)
        } catch (e: Throwable) {
            // Ignored.
        }
        return Result.success()
    }
}
