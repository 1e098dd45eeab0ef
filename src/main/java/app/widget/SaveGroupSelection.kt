/*
 * Handles the choice of a group on the widget configuration screen. It stores the conversation for
 * this widget, redraws the widget, schedules a ranking refresh and closes the activity with a
 * success result. Because it is a function type, an instance can be passed directly as an onClick
 * handler.
 */
package app.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.sybenix.app.data.Conversation
import com.sybenix.app.widget.GroupWidgetConfigActivity
import com.sybenix.app.widget.RankingWorker

class SaveGroupSelection(
    private val activity: GroupWidgetConfigActivity,
    private val widgetId: Int,
    private val conversation: Conversation,
) : () -> Unit {
    override fun invoke() {
        // The keys include the widget id, so each widget keeps its own group id and name.
        activity.getSharedPreferences("widgets", Context.MODE_PRIVATE).edit()
            .putInt("group_$widgetId", conversation.id)
            .putString("group_name_$widgetId", conversation.name)
            .apply()
        updateWidget(activity, AppWidgetManager.getInstance(activity)!!, widgetId)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // A unique name with REPLACE means a later selection replaces any pending ranking job
        // instead of queueing another one, and the job waits for a network connection.
        WorkManager.getInstance(activity)
            .enqueueUniqueWork(
                "momentum-rankings",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<RankingWorker>().setConstraints(constraints).build(),
            )
        // Returning EXTRA_APPWIDGET_ID with RESULT_OK marks the configuration of this widget as
        // complete.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        activity.finish()
    }
}
