/*
 * Widget provider that renders its widgets through WidgetUpdater.updateQuick. It also handles a
 * custom tap broadcast that carries a rule number. A valid tap becomes a one-shot TapWorker
 * request, and the widget itself never calls the network.
 */
package com.sybenix.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.OffsetDateTime
import java.util.UUID

/** Quick widget: a tap broadcast enqueues an expedited [TapWorker] for the tapped rule. */
class QuickWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(ctx: Context, mgr: AppWidgetManager, id: Int, newOptions: Bundle) = WidgetUpdater.updateQuick(ctx, mgr, id, WidgetUpdater.loadWidgetData(ctx))
    override fun onUpdate(ctx: Context, mgr: AppWidgetManager, ids: IntArray) { val d = WidgetUpdater.loadWidgetData(ctx); for (id in ids) WidgetUpdater.updateQuick(ctx, mgr, id, d) }

    override fun onReceive(ctx: Context, intent: Intent) {
        // Calling super first lets standard widget broadcasts still reach onUpdate and
        // onAppWidgetOptionsChanged.
        super.onReceive(ctx, intent)
        if (intent.action != "com.sybenix.app.QUICK_TAP") return
        val rule = intent.getIntExtra("rule", 0)
        // A missing "rule" extra reads as 0, so both an absent and a non-positive rule are
        // ignored.
        if (rule <= 0) return
        WorkManager.getInstance(ctx).enqueue(
            OneTimeWorkRequestBuilder<TapWorker>().apply {
                // If the app's expedited quota is used up, the request still runs, as ordinary
                // deferrable work.
                setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                // The tap time is captured here, so a worker that starts late still sends the
                // moment of the tap. Each tap also gets its own random op id.
                setInputData(
                    workDataOf(
                        "rule" to rule,
                        "at" to OffsetDateTime.now().toString(),
                        "op" to UUID.randomUUID().toString()
                    )
                )
            }.build()
        )
    }
}
