/*
 * Runs one of 26 small callbacks picked by the integer code in type. Each branch casts receiver
 * and arg to the types it expects, so whoever builds the runnable must pair the code with matching
 * objects, or run() throws ClassCastException. Most branches forward something from a source to a
 * holder: a surface request, a camera state, a future's outcome, a task result or a LiveData
 * value. Branch 13 turns a string data map into an incoming-call or missed-call notification, or
 * hands the call to the live connection in CallManager.
 */
package app.dispatch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface

import androidx.camera.core.CameraState
import androidx.camera.core.Preview.SurfaceProvider
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.work.ListenableWorker
import androidx.work.WorkManager

import app.call.CallInfoFetch
import app.call.CallManager
import app.call.NotificationHelper
import app.ui2.AppLanguage
import app.ui2.stringsFor

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.sybenix.app.MainActivity
import com.sybenix.app.data.CallActionReceiver

import kotlinx.coroutines.launch

import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * Runs the task selected by [type] on [receiver] with [arg].
 */
class DispatchRunnable(
    val receiver: Any?,
    val type: Int,
    val arg: Any?,
) : Runnable {
    /**
     * run() returns nothing; every result leaves through the completer, future, listener or
     * notification passed in as receiver or arg.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // type picks the branch, and any value outside 0 to 25 falls to the else branch, which
        // treats receiver as a SurfaceProvider.
        when (type) {
            0 -> {
                // PreviewView hands the camera's surface request to its surface provider.
                (receiver as SurfaceProvider).onSurfaceRequested(arg as SurfaceRequest)
            }
            1 -> {
                // PreviewView forgets a cancelled request and releases what it held for it; in the
                // public API a request that gets no surface is given up with willNotProvideSurface.
                (arg as SurfaceRequest).willNotProvideSurface()
            }
            2 -> {
                // The player's new video size reaches its listeners (event 25 is
                // EVENT_VIDEO_SIZE_CHANGED).
                (receiver as Player.Listener).onVideoSizeChanged(arg as VideoSize)
            }
            3 -> {
                val counters = arg as DecoderCounters
                synchronized(counters) {
                }
                // Analytics event 1020 is EVENT_VIDEO_DISABLED, reported with the decoder counters.
                (receiver as VideoRendererEventListener).onVideoDisabled(counters)
            }
            4 -> {
                val texture: SurfaceTexture = arg as SurfaceTexture
                // The new surface reaches every player.
                val surface = Surface(texture)
                // The list is a CopyOnWriteArrayList, so the loop walks a snapshot and players
                // added or removed meanwhile cannot make it throw; all players are given the same
                // Surface object.
                for (player in receiver as CopyOnWriteArrayList<Player>) {
                    player.setVideoSurface(surface)
                }
            }
            // The runnable in arg is only passed to the executor here and runs later, on whatever
            // thread that executor uses.
            5 -> {
                (receiver as Executor).execute(arg as Runnable)
            }
            6 -> {
                val listeners = receiver as List<(Any?, Boolean) -> Unit>
                // Holding the list's monitor during the calls keeps it from changing, as long as
                // writers lock on the same list; each listener gets arg with false as its second
                // value.
                synchronized(listeners) {
                    for (listener in listeners) {
                        listener(arg, false)
                    }
                }
            }
            7 -> {
                val downstream = arg as SettableFuture<*>
                // Only cancellation is passed downstream; if the source finished or is still
                // running, nothing happens.
                if ((receiver as Future<*>).isCancelled) {
                    downstream.cancel(true)
                }
            }
            // DelayedTaskScheduler.schedule posts this code with WorkManager as receiver and the
            // work's UUID as arg, so it runs when the delay ends.
            8 -> {
                // The time limit stops the work; WorkManager's public stop is cancelWorkById.
                (receiver as WorkManager).cancelWorkById(arg as UUID)
            }
            9 -> {
                val task = arg as TaskCompletionSource<String>
                val messaging = receiver as FirebaseMessaging
                try {
                    // Tasks.await blocks this thread until the token task ends; a failure, or a
                    // call made on the main thread, throws and is caught below, so the completion
                    // source always ends with either a result or an exception.
                    task.setResult(Tasks.await(messaging.token))
                } catch (ex: Exception) {
                    task.setException(ex)
                }
            }
            10 -> {
                val task = arg as TaskCompletionSource<String>
                val callable = receiver as Callable<String>
                try {
                    // Any exception from call() fails the task rather than leaving run().
                    task.setResult(callable.call())
                } catch (ex: Exception) {
                    task.setException(ex)
                }
            }
            11 -> {
                val observers = receiver as List<Observer<Any?>>
                val liveData = arg as LiveData<*>
                // liveData.value is read once per observer, so an observer runs with whatever
                // value is current at that point, which may be null.
                observers.forEach { listener ->
                    listener.onChanged(liveData.value)
                }
            }
            12 -> {
                val source = receiver as ListenableFuture<*>
                val downstream = arg as SettableFuture<Any?>
                // The source is read only when it was not cancelled.
                if (!source.isCancelled) {
                    try {
                        // get() does not block here only if the source is already done; a failed
                        // source surfaces as ExecutionException, and its cause is what the
                        // downstream receives, the wrapper only when it has no cause.
                        downstream.set(source.get())
                    } catch (ex: ExecutionException) {
                        downstream.setException(ex.cause ?: ex)
                    }
                } else {
                    downstream.cancel(true)
                }
            }
            13 -> {
                val ctx = receiver as Context
                val data: SimpleArrayMap<Any?, Any?> = arg as ArrayMap<Any?, Any?>
                // The application context is stored only if none is set yet; later branches read
                // it back from CallManager, not from ctx.
                if (CallManager.appContext == null) {
                    CallManager.appContext = ctx.applicationContext
                }
                // A missing "call" entry, or one that is not an integer, ends the branch with
                // nothing shown and nothing cancelled.
                val callValue = data.get("call") as String? ?: return
                val callId = callValue.toIntOrNull() ?: return
                var peerName = data.get("name") as String? ?: ""
                val group = data.get("group") as String? ?: ""
                val video = data.get("video") == "1"
                // Any type other than "call" counts as the end of a call: it clears that call's
                // notification and may post a missed-call notice.
                if (data.get("type") == "call") {
                    val current = CallManager.getCallState()
                    if (current != null) {
                        val info = current.info
                        // A push for the call already held in CallManager is ignored, so the
                        // ongoing call gets no second incoming-call notification.
                        if (info != null && info.id == callId) {
                            return
                        }
                    }
                    val session = CallManager.apiClient
                    // With the manager running and a session present, the socket connects and the
                    // call details are fetched in CallManager's scope; no notification is built on
                    // this path.
                    if (CallManager.running && session != null) {
                        CallManager.connectSocket()
                        CallManager.scope.launch { CallInfoFetch(session, callId).run() }
                    } else {
                        val callCtx = CallManager.appContext
                            ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                        NotificationHelper.createChannels(callCtx)
                        if (NotificationHelper.canNotify(callCtx)) {
                            // The saved language wins; without one, a German device locale picks
                            // German and every other locale English.
                            var language = callCtx.getSharedPreferences("momentum", 0).getString("language", null)
                            if (language == null) {
                                language = if (Locale.getDefault().language == "de") "de" else "en"
                            }
                            val strings = stringsFor(if (language == "de") AppLanguage.DE else AppLanguage.EN)
                            if (!group.isBlank()) {
                                peerName = strings.callInGroup(peerName, group)
                            }
                            val contentText = if (peerName.isBlank()) "Momentum" else peerName
                            val caller = Person.Builder().setName(contentText).setImportant(true).build()
                            val openIntent = Intent(callCtx, MainActivity::class.java).addFlags(603979776)
                            openIntent.putExtra("open_call", callId)
                            // Request codes are offset per action and per call, so each call's
                            // open, answer and decline intents stay distinct; for call 7 they are
                            // 50007, 60007 and 70007.
                            val event = PendingIntent.getActivity(callCtx, 50000 + callId, openIntent, 201326592)
                            val answerIntent = Intent(callCtx, MainActivity::class.java).addFlags(603979776)
                            answerIntent.putExtra("open_call", callId)
                            answerIntent.putExtra("answer_call", true)
                            val position = PendingIntent.getActivity(callCtx, 60000 + callId, answerIntent, 201326592)
                            val decline = PendingIntent.getBroadcast(
                                callCtx, 70000 + callId,
                                Intent(callCtx, CallActionReceiver::class.java)
                                    .setAction("com.sybenix.app.CALL_DECLINE")
                                    .putExtra("open_call", callId), 201326592
                            )
                            val builder = NotificationCompat.Builder(callCtx, "calls")
                            builder.setSmallIcon(2131230918)
                            builder.setContentTitle(peerName)
                            builder.setContentText(
                                if (video) strings.incomingVideoCall() else strings.incomingVoiceCall()
                            )
                            Objects.requireNonNull(decline, "declineIntent is required")
                            // forIncomingCall needs a non-null decline intent, and requireNonNull
                            // above fails early with a named message; the answer intent opens
                            // MainActivity with answer_call set.
                            val style = NotificationCompat.CallStyle.forIncomingCall(caller, decline, position)
                            style.setIsVideo(video)
                            builder.setStyle(style)
                            builder.setCategory("call")
                            builder.setPriority(2)
                            builder.setFullScreenIntent(event, true)
                            builder.setContentIntent(event)
                            builder.setOngoing(true)
                            builder.setGroup("calls")
                            // After 45 000 ms (45 seconds) the system removes the notification if
                            // nothing has cleared it before.
                            builder.setTimeoutAfter(45000L)
                            val notification = builder.build()
                            notification.flags = notification.flags or 4
                            // The tag "call:<id>" with id 1 is the same pair the cancel path uses,
                            // so a later end-of-call message for that id removes this
                            // notification.
                            NotificationManagerCompat.from(callCtx).notify("call:$callId", 1, notification)
                        }
                    }
                } else {
                    val cancelCtx = CallManager.appContext
                        ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                    // runCatching swallows any failure of the cancel, so the missed-call check
                    // below still runs.
                    runCatching {
                        val poster = NotificationManagerCompat.from(cancelCtx)
                        val tag = "call:$callId"
                        poster.cancel(tag, 1)
                    }
                    if (data.get("missed") == "1") {
                        val current = CallManager.getCallState()
                        if (current != null) {
                            val info = current.info
                            if (info != null && info.id == callId) {
                                return
                            }
                        }
                        val missedCtx = CallManager.appContext
                            ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                        val convValue = data.get("conv") as String?
                        val chatId = convValue?.toIntOrNull() ?: 0
                        NotificationHelper.createChannels(missedCtx)
                        if (NotificationHelper.canNotify(missedCtx)) {
                            var language = missedCtx.getSharedPreferences("momentum", 0).getString("language", null)
                            if (language == null) {
                                language = if (Locale.getDefault().language == "de") "de" else "en"
                            }
                            val strings = stringsFor(if (language == "de") AppLanguage.DE else AppLanguage.EN)
                            // Group calls take precedence over the video flag when choosing the
                            // summary text.
                            val summary = if (!group.isBlank()) {
                                strings.missedGroupCall()
                            } else if (video) {
                                strings.missedVideoCall()
                            } else {
                                strings.missedVoiceCall()
                            }
                            val builder = NotificationCompat.Builder(missedCtx, "messages")
                            builder.setSmallIcon(2131230918)
                            // For a group the group name is the title and the caller is prefixed
                            // to the text, as in "Anna: <summary>"; otherwise the caller is the
                            // title.
                            builder.setContentTitle(if (!group.isBlank()) group else peerName)
                            builder.setContentText(if (!group.isBlank()) "$peerName: $summary" else summary)
                            builder.setCategory("missed_call")
                            builder.setAutoCancel(true)
                            val intent = Intent(missedCtx, MainActivity::class.java).addFlags(603979776)
                            intent.putExtra("open_chat", chatId)
                            val pending = PendingIntent.getActivity(missedCtx, 80000 + callId, intent, 201326592)
                            builder.setContentIntent(pending)
                            val notification = builder.build()
                            // The tag groups missed calls by chat and the id is the call, so each
                            // missed call in a chat keeps its own entry.
                            NotificationManagerCompat.from(missedCtx).notify("missed:$chatId", callId, notification)
                        }
                    }
                }
            }
            14 -> {
                val worker = receiver as Completer<ListenableWorker.Result>
                val outcome = arg as ListenableFuture<ListenableWorker.Result>
                // A delegate stopped because its constraints went unmet asks for a retry;
                // otherwise its own outcome is the worker's.
                if (outcome.isCancelled) {
                    worker.set(ListenableWorker.Result.retry())
                } else {
                    try {
                        worker.set(outcome.get())
                    } catch (ex: ExecutionException) {
                        // As in branch 12, the worker fails with the unwrapped cause of the
                        // delegate's error.
                        worker.setException(ex.cause ?: ex)
                    }
                }
            }
            15 -> {
                val registry = receiver as MutableMap<Any?, Executor>
                val next = arg
                // The callback and its executor leave together, so neither keeps a stale entry.
                registry.remove(next)
            }
            // Unlike branches 9 and 10, an exception from call() is not caught here and leaves
            // run() with the completer still unset.
            16 -> {
                (arg as Completer<Any?>).set((receiver as Callable<*>).call())
            }
            17 -> {
                val seen = HashSet<(TotalCaptureResult) -> Boolean>()
                val matchers = receiver as HashSet<(TotalCaptureResult) -> Boolean>
                // Every matcher sees the same capture result; the ones that return true are
                // collected first and removed after the loop, since removing from the HashSet
                // while iterating it would throw ConcurrentModificationException.
                for (matcher in matchers) {
                    if (matcher(arg as TotalCaptureResult)) {
                        seen.add(matcher)
                    }
                }
                if (!seen.isEmpty()) {
                    matchers.removeAll(seen)
                }
            }
            // The Surface is released before the SurfaceTexture it may wrap.
            18 -> {
                (receiver as Surface).release()
                (arg as SurfaceTexture).release()
            }
            19 -> {
                val (provider, config) = receiver as Pair<ProcessCameraProvider, UseCase?>
                val completer = arg as Completer<Boolean>
                // A session without config reports false without asking the provider.
                if (config == null) {
                    completer.set(false)
                } else {
                    completer.set(provider.isBound(config))
                }
            }
            20 -> {
                // An inactive use case leaves the camera.
                (receiver as ProcessCameraProvider).unbind(arg as UseCase)
            }
            21 -> {
                (receiver as Observer<CameraState>).onChanged(arg as CameraState)
            }
            22 -> {
                (receiver as LiveData<CameraState>).removeObserver(arg as Observer<CameraState>)
            }
            23 -> {
                (receiver as Resolver<Any?>).attachCompleter(arg as Completer<Any?>)
            }
            // Codes 24 and 25 do the same thing: arg is the LiveData and receiver is the observer
            // to detach.
            24, 25 -> {
                (arg as LiveData<*>).removeObserver(receiver as Observer<Any?>)
            }
            else -> {
                // Every code outside 0 to 25 lands here and acts like code 0.
                val handler = receiver as SurfaceProvider
                handler.onSurfaceRequested(arg as SurfaceRequest)
            }
        }
    }
}
