package com.sybenix.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import app.call.CallInfoFetch
import app.call.CallManager
import app.call.NotificationHelper
import app.ui2.AppLanguage
import app.ui2.stringsFor
import com.sybenix.app.data.CallActionReceiver
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Call pushes ("call" rings, "call_end" stops ringing and may leave a missed-call notice). The
 * logic is that of the call-push branch (kind 13) of app/dispatch/DispatchRunnable.kt, whose other
 * branches are merged library code, written against the public NotificationCompat API.
 */
object CallReceiver {
    @JvmStatic
    fun dispatch(ctx: Context, data: Map<String, String>) {
        // Keeps the application context, set once, rather than the receiver context.
        if (CallManager.appContext == null) {
            CallManager.appContext = ctx.applicationContext
        }
        // A missing or non-numeric call id ends the dispatch without posting or cancelling
        // anything.
        val callId = data["call"]?.toIntOrNull() ?: return
        var peerName = data["name"] ?: ""
        val group = data["group"] ?: ""
        // Video only when the value is exactly "1".
        val video = data["video"] == "1"
        // Only type "call" rings. Any other type cancels the ringing notification and may post a
        // missed-call one.
        if (data["type"] == "call") {
            // No ringing for the call that is already current.
            if (CallManager.getCallState()?.info?.id == callId) {
                return
            }
            val session = CallManager.apiClient
            // While the call socket is kept open with a session, the call is loaded into the app
            // (its own incoming-call screen) and no notification is posted.
            if (CallManager.running && session != null) {
                CallManager.connectSocket()
                CallManager.scope.launch { CallInfoFetch(session, callId).run() }
                return
            }
            val callCtx = CallManager.appContext!!
            NotificationHelper.createChannels(callCtx)
            if (!NotificationHelper.canNotify(callCtx)) {
                return
            }
            val strings = strings(callCtx)
            // A group turns the caller name into the group form, which then becomes both title
            // and caller name.
            if (!group.isBlank()) {
                peerName = strings.callInGroup(peerName, group)
            }
            // A blank name shows "Momentum" on the caller profile.
            val caller = Person.Builder()
                .setName(if (peerName.isBlank()) "Momentum" else peerName)
                .setImportant(true)
                .build()
            val openIntent = Intent(callCtx, MainActivity::class.java).addFlags(603979776)
            openIntent.putExtra("open_call", callId)
            // Each action gets its own request code offset. For callId 7 this gives 50007 for
            // open, 60007 for answer, 70007 for decline and 80007 for the missed-call tap.
            val event = PendingIntent.getActivity(callCtx, 50000 + callId, openIntent, 201326592)
            val answerIntent = Intent(callCtx, MainActivity::class.java).addFlags(603979776)
            answerIntent.putExtra("open_call", callId)
            answerIntent.putExtra("answer_call", true)
            val answer = PendingIntent.getActivity(callCtx, 60000 + callId, answerIntent, 201326592)
            val decline = PendingIntent.getBroadcast(
                callCtx, 70000 + callId,
                Intent(callCtx, CallActionReceiver::class.java)
                    .setAction("com.sybenix.app.CALL_DECLINE")
                    .putExtra("open_call", callId), 201326592
            )
            val notification = NotificationCompat.Builder(callCtx, "calls")
                .setSmallIcon(2131230918)
                .setContentTitle(peerName)
                .setContentText(if (video) strings.incomingVideoCall() else strings.incomingVoiceCall())
                .setStyle(NotificationCompat.CallStyle.forIncomingCall(caller, decline, answer).setIsVideo(video))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                // The same intent serves as both full-screen and content intent, so tapping and
                // the full-screen launch open the same call.
                .setFullScreenIntent(event, true)
                .setContentIntent(event)
                .setOngoing(true)
                .setGroup("calls")
                // 45000 ms is 45 seconds.
                .setTimeoutAfter(45000L)
                .build()
            // Insistent: the sound repeats until the notification is answered or cancelled.
            notification.flags = notification.flags or 4
            // The tag "call:<id>" with id 1 must match the cancel below and in CallManager.
            NotificationManagerCompat.from(callCtx).notify("call:$callId", 1, notification)
        } else {
            val cancelCtx = CallManager.appContext!!
            // A failed cancel does not stop the missed-call notification below.
            runCatching { NotificationManagerCompat.from(cancelCtx).cancel("call:$callId", 1) }
            // A missed-call notice is posted only when missed is exactly "1", and never for the
            // current call.
            if (data["missed"] != "1" || CallManager.getCallState()?.info?.id == callId) {
                return
            }
            val chatId = data["conv"]?.toIntOrNull() ?: 0
            NotificationHelper.createChannels(cancelCtx)
            if (!NotificationHelper.canNotify(cancelCtx)) {
                return
            }
            val strings = strings(cancelCtx)
            val summary = if (!group.isBlank()) {
                strings.missedGroupCall()
            } else if (video) {
                strings.missedVideoCall()
            } else {
                strings.missedVoiceCall()
            }
            val intent = Intent(cancelCtx, MainActivity::class.java).addFlags(603979776)
            intent.putExtra("open_chat", chatId)
            // With a group, the group is the title and the text reads "name: summary". Otherwise
            // the name is the title.
            val notification = NotificationCompat.Builder(cancelCtx, "messages")
                .setSmallIcon(2131230918)
                .setContentTitle(if (!group.isBlank()) group else peerName)
                .setContentText(if (!group.isBlank()) "$peerName: $summary" else summary)
                .setCategory("missed_call")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(cancelCtx, 80000 + callId, intent, 201326592))
                .build()
            // Tag "missed:<chatId>" with id callId keeps each missed call in a chat as its own
            // notification.
            NotificationManagerCompat.from(cancelCtx).notify("missed:$chatId", callId, notification)
        }
    }

    /**
     * A stored language wins. Otherwise German follows a German device locale and everything else
     * gets English.
     */
    private fun strings(ctx: Context) = stringsFor(
        if ((ctx.getSharedPreferences("momentum", 0).getString("language", null)
                ?: if (Locale.getDefault().language == "de") "de" else "en") == "de"
        ) AppLanguage.DE else AppLanguage.EN
    )
}
