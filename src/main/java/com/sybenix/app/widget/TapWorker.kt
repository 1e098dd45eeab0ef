/*
 * Background job that turns a widget tap into a server call. It reads the saved token, server
 * address and language, then POSTs the rule trigger with the tap time and op id. It stores the
 * returned state in the offline cache under "state" and calls enqueueWidgetSync. Because the job
 * is expedited, getForegroundInfo supplies the notification shown while it runs as foreground
 * work.
 */
package com.sybenix.app.widget

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.call.ApiClient
import app.call.ApiException
import app.call.AppPreferences
import app.call.OfflineCache
import com.sybenix.app.R
import com.sybenix.app.data.AppState
import com.sybenix.app.data.StateResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.OffsetDateTime

/** Expedited widget-tap job: triggers the rule on the server and caches the returned state. */
class TapWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val prefs = ctx.getSharedPreferences("momentum", Context.MODE_PRIVATE)
        // With no saved token the job ends as success, so it is never retried and no request is
        // made.
        val token = prefs.getString("token", null) ?: return Result.success()
        val ruleId = inputData.getInt("rule", 0)
        val dev = prefs.getBoolean("dev", false)
        val base = AppPreferences(ctx).serverUrl
        // A saved language wins. Otherwise "de" is used when the device locale is German, and "en"
        // for every other locale.
        val lang = prefs.getString("language", null)
            ?: if (java.util.Locale.getDefault().language == "de") "de" else "en"
        val client = ApiClient(base, token, lang)
        val body = buildJsonObject {
            // These fallbacks apply only when the input data lacks the values that QuickWidget
            // normally sets.
            put("at", inputData.getString("at") ?: OffsetDateTime.now().toString())
            put("op_id", inputData.getString("op") ?: java.util.UUID.randomUUID().toString())
        }
        return try {
            val response = client.request("POST", "/rules/$ruleId/trigger", body)
            val state = client.json.decodeFromString(StateResponse.serializer(), response)
            // Only the inner state is re-encoded with WidgetUpdater.json and stored, not the whole
            // response.
            OfflineCache(ctx, WidgetUpdater.json).writeCache(
                "state",
                WidgetUpdater.json.encodeToString(AppState.serializer(), state.state)
            )
            enqueueWidgetSync(ctx)
            Result.success()
        } catch (e: ApiException) {
            // A status code of 0 asks WorkManager to retry with backoff. Any other API error ends
            // the job as success, so it is not retried. Exceptions other than ApiException
            // propagate out of doWork.
            if (e.statusCode == 0) Result.retry() else Result.success()
        }
    }

    /**
     * Expedited work may run as a foreground service on older Android versions, and this
     * notification on channel "activity", id 4242, is shown then.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val ctx = applicationContext
        val notification = NotificationCompat.Builder(ctx, "activity")
            .setSmallIcon(R.drawable.ic_stat_momentum)
            .setContentTitle("Momentum")
            .build()
        return ForegroundInfo(4242, notification)
    }
}
