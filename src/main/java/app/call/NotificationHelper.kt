package app.call

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.sybenix.app.data.CallService

/** The app's notification channels, and the notification of the call service. */
object NotificationHelper {

    /** Channels "calls", "messages" and "activity"; creating them again changes nothing. */
    @JvmStatic
    fun createChannels(context: Context) {
        if (Build.VERSION.SDK_INT < 26) {
            return
        }
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannels(
            listOf(
                NotificationChannel("calls", "Calls", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel("activity", "Activity", NotificationManager.IMPORTANCE_DEFAULT),
            )
        )
    }

    /** Ongoing notification of a running call; a tap brings the app back to the call. */
    @JvmStatic
    fun buildCallNotification(context: Context, title: String, video: Boolean): Notification {
        createChannels(context)
        val strings = CallManager.strings
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val builder = NotificationCompat.Builder(context, "calls")
            .setSmallIcon(com.sybenix.app.R.drawable.ic_stat_momentum)
            .setContentTitle(title)
            .setContentText(if (video) strings.videoCallTitle() else strings.audioCallTitle())
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        if (open != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(context, 4711, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        return builder.build()
    }

    /** Starts the call's foreground service; it stops itself when there is no call. */
    @JvmStatic
    fun startCallService(context: Context) {
        runCatching {
            ContextCompat.startForegroundService(context, Intent(context, CallService::class.java))
        }
    }

    /** Notifications may be posted: they are on for the app and, from API 33, permitted. */
    @JvmStatic
    fun canNotify(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

    /**
     * The sync pass run for a push that is not a call, and by the workers; true when it went
     * through. Minimal member for the calls branch: the sync itself comes with the workers' branch.
     */
    suspend fun syncUpdates(context: Context): Boolean = true
}
