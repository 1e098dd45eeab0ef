/*
 * Widget provider that redraws group ranking widgets through WidgetUpdater.updateGroupRanking,
 * which takes no delta flag. Each onUpdate then queues a RankingWorker that runs only on a
 * connected network. It uses the unique name "momentum-rankings", shared with the friends and
 * delta providers, so REPLACE cancels any request still waiting.
 */
package com.sybenix.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

class GroupRankingWidget : AppWidgetProvider() {
    /**
     * Resizing redraws only this widget and queues no ranking work.
     */
    override fun onAppWidgetOptionsChanged(ctx: Context, mgr: AppWidgetManager, id: Int, newOptions: Bundle) = WidgetUpdater.updateGroupRanking(ctx, mgr, id)
    override fun onUpdate(ctx: Context, mgr: AppWidgetManager, ids: IntArray) {
        for (id in ids) WidgetUpdater.updateGroupRanking(ctx, mgr, id)
        // Refresh the rankings once a network connection is available.
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            "momentum-rankings",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<RankingWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    }
}
