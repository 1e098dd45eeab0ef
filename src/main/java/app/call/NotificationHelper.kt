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
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.sybenix.app.data.AppState
import com.sybenix.app.data.QuickCheckWorker
import com.sybenix.app.data.StateResponse
import com.sybenix.app.data.UpdatesWorker
import com.sybenix.app.widget.WidgetUpdater
import java.util.concurrent.TimeUnit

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

    /**
     * Fetches the signed-in user's state into the offline cache (`state`), redraws the widgets from
     * it, and posts a "messages" notification when the unread messages grew since the last sync
     * (and notifications are on). False only when the server could not be reached, so that a
     * worker retries; without a token there is nothing to sync.
     */
    @JvmStatic
    suspend fun syncUpdates(context: Context): Boolean {
        val session = AppPreferences(context)
        val token = session.token ?: return true
        val api = ApiClient(session.serverUrl, token, session.language)
        val cache = OfflineCache(context, api.json)
        val state = try {
            api.json.decodeFromString(StateResponse.serializer(), api.request("GET", "/state", null)).state
        } catch (e: ApiException) {
            return e.statusCode != 0
        } catch (e: Exception) {
            return true
        }
        val before = cache.get("state")?.let { runCatching { api.json.decodeFromString(AppState.serializer(), it) }.getOrNull() }
        cache.writeCache("state", api.json.encodeToString(AppState.serializer(), state))
        markUpdated(context)
        runCatching { WidgetUpdater.update(context) }
        val unread = state.unread.messages
        if (session.isNotificationsEnabled && unread > (before?.unread?.messages ?: 0)) {
            createChannels(context)
            val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val builder = NotificationCompat.Builder(context, "messages")
                .setSmallIcon(com.sybenix.app.R.drawable.ic_stat_momentum)
                .setContentTitle("Momentum")
                .setContentText(if (unread == 1) "1 unread message" else "$unread unread messages")
                .setNumber(unread)
                .setAutoCancel(true)
            if (open != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 4712, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
            runCatching { NotificationManagerCompat.from(context).notify(4712, builder.build()) }
        }
        return true
    }

    /**
     * Short polling after activity: a [QuickCheckWorker] in ten minutes, with [since] (when the
     * activity was) as input; the worker passes the same [since] on until two hours have gone by.
     * A new activity replaces a pending check; a check scheduled by the running one ([bySchedule])
     * is appended after it, so that it does not cancel itself.
     */
    @JvmStatic
    fun scheduleQuickCheck(context: Context, since: Long, bySchedule: Boolean = false) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "momentum-quick-check",
            if (bySchedule) ExistingWorkPolicy.APPEND_OR_REPLACE else ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<QuickCheckWorker>()
                .setInitialDelay(10, TimeUnit.MINUTES)
                .setInputData(workDataOf("since" to since))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    }

    /** Background refresh every 30 minutes while online ([UpdatesWorker]); scheduling again keeps the running schedule. */
    @JvmStatic
    fun scheduleUpdates(context: Context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "momentum-updates",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UpdatesWorker>(30, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    }

    /** Takes away the app's posted notifications whose tag and id [filter] picks (e.g. tag "activity": what the inbox shows). */
    @JvmStatic
    fun cancelNotifications(context: Context, filter: (String?, Int) -> Boolean) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.activeNotifications.filter { filter(it.tag, it.id) }.forEach { manager.cancel(it.tag, it.id) }
    }

    /** Notifications may be posted: they are on for the app and, from API 33, permitted. */
    @JvmStatic
    fun canNotify(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

    /** The call's other participants that have joined, in the server's order. */
    fun joinedPeers(info: com.sybenix.app.data.CallInfo, userId: Int): ArrayList<com.sybenix.app.data.CallPeer> =
        ArrayList(info.participants.filter { it.state == "joined" && it.user.userId != userId })

    /** The image at [uri] decoded upright (ImageDecoder applies its EXIF orientation) and re-encoded as JPEG; null when it can't be decoded. */
    fun decodeOrientedJpeg(context: Context, uri: android.net.Uri): ByteArray? = runCatching {
        val source = android.graphics.ImageDecoder.createSource(context.contentResolver, uri)
        val bitmap = android.graphics.ImageDecoder.decodeBitmap(source) { decoder, _, _ -> MediaSetup.useSoftwareAllocator(decoder) }
        java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }.getOrNull()

    /** [bitmap] encoded as JPEG, like the images above; VideoInfoLoader keeps it as a video's thumbnail. */
    @JvmStatic
    fun toThumbnailBytes(bitmap: android.graphics.Bitmap): ByteArray =
        java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
