package app.dispatch

import actions.EventAction

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.view.Surface

import androidx.work.impl.workers.ConstraintTrackingWorker

import app.scheduler.DelayedTaskScheduler

import async.ListenableOutcome

import camera.CallbackFutures
import camera.CameraObserver
import camera.FrameRequest
import camera.RequestHandler

import cameraimpl.CaptureCallback
import cameraimpl.ObserverRegistry
import cameraimpl.StateListener
import cameraimpl.StateUpdate
import cameraimpl.UseCaseEntry

import app.call.CallManager
import calls.JoinCallTask
import app.call.NotificationHelper

import capture.CameraSession
import capture.CaptureController
import capture.CaptureRequestTask
import capture.ResultDispatcher
import capture.ResultMatcher
import capture.StateCallback

import chaining.FutureChain

import com.google.firebase.messaging.FirebaseMessaging
import com.sybenix.app.MainActivity
import com.sybenix.app.data.CallActionReceiver
import com.sybenix.app.data.MomentumMessagingService

import concurrent.Completer

import constraints.ConstraintTracker

import coroutines.Launcher

import display.DisplayObserver

import execution.ForwardingTask

import futures.BaseFuture
import futures.Cancelled
import futures.SettableResult

import host.HostComponent
import host.HostRequest
import host.HostTask

import i18n.Language
import i18n.Translations

import jobs.TimestampJob

import listeners.ConstraintListener

import logging.Logs

import maps.IndexedMap
import maps.KeyValueMap

import media.MediaState
import media.MediaStateEvent

import messaging.TokenProvider

import model.Dispatcher
import model.DownloadRequest

import notifications.CallStyle
import notifications.CallerProfile
import notifications.NotificationBuilder
import notifications.NotificationPoster

import outcome.DeferredOutcome

import platform.Device

import player.PlaybackStats
import player.PlayerHandle

import tasks.TaskResult

import timeline.PeriodId

import video.SurfaceBridge

import viewfinder.ViewCallback

import work.ExecutionListener
import work.Processor
import work.Token
import work.WorkRunner

import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the task selected by [type] on [receiver] with [arg].
 */
class DispatchRunnable(
    val receiver: Any?,
    val type: Int,
    val arg: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // type picks the branch, and any value outside 0 to 25 falls to the else branch, which
        // treats receiver as a RequestHandler.
        when (type) {
            0 -> {
                val skadVideoRenderImpl = receiver as ViewCallback
                (skadVideoRenderImpl.owner as PreviewHost).requestListener.onRequest(arg as FrameRequest)
            }
            1 -> {
                val disposable = receiver as SurfaceState
                val ref = disposable.request
                // The identity check clears request and surface only for the request they belong
                // to. The releasable is released whichever request arrives.
                if (ref != null && ref === arg as FrameRequest) {
                    disposable.request = null
                    disposable.surface = null
                }
                val realDisposable = disposable.releasable
                if (realDisposable != null) {
                    realDisposable.release()
                    disposable.releasable = null
                }
            }
            2 -> {
                val clientPlayInfo = receiver as Dispatcher
                val level = Device.level
                val conferenceImpl = (clientPlayInfo.target as PlayerHandle).core
                val state = arg as MediaState
                conferenceImpl.mediaState = state
                val message = MediaStateEvent(state)
                conferenceImpl.listeners.send(25, message)
            }
            3 -> {
                val clientPlayInfo = receiver as Dispatcher
                val streamDeck = arg as PlaybackStats
                synchronized(streamDeck) {
                }
                val player = clientPlayInfo.target as PlayerHandle
                val level = Device.level
                val analytics = player.core.analytics
                val eventTime = analytics.eventTimeFor(analytics.tracker.currentPeriod as PeriodId)
                analytics.dispatch(eventTime, 1020, EventAction(eventTime, streamDeck, 16))
            }
            4 -> {
                val wrapPreload = receiver as SurfaceBridge
                val texture: SurfaceTexture? = wrapPreload.surfaceTexture
                val surfaceTrack: Surface? = wrapPreload.surface
                val activeTextureUnit: SurfaceTexture = arg as SurfaceTexture
                // The new surface reaches every player before the old texture and surface are
                // released, so no player is left on a released surface.
                val transition = Surface(activeTextureUnit)
                wrapPreload.surfaceTexture = activeTextureUnit
                wrapPreload.surface = transition
                // Iterating a CopyOnWriteArrayList walks a snapshot, so players added or removed
                // meanwhile do not disturb the loop.
                for (player in wrapPreload.players as CopyOnWriteArrayList<PlayerHandle>) {
                    player.core.setSurface(transition)
                }
                texture?.release()
                surfaceTrack?.release()
            }
            5 -> {
                val component = receiver as HostComponent
                val request = arg as HostRequest
                val count = HostComponent.instanceCount
                val task = HostTask(request, 0, component)
                component.executor.execute(task)
            }
            6 -> {
                val fileDownloadTask = receiver as Processor
                val response = arg as DownloadRequest
                // Listeners run while the lock is held, and every one is told false.
                synchronized(fileDownloadTask.lock) {
                    val listeners = fileDownloadTask.listeners
                    val size = listeners.size
                    var i = 0
                    while (i < size) {
                        val capture = listeners[i]
                        i++
                        (capture as ExecutionListener).onExecuted(response, false)
                    }
                }
            }
            7 -> {
                val name = receiver as WorkRunner
                val view: BaseFuture = arg as SettableResult
                // The downstream result is cancelled only when the source future was cancelled.
                // Otherwise it is left as is.
                if (name.future.value is Cancelled) {
                    view.cancel(true)
                }
            }
            8 -> {
                val type = receiver as DelayedTaskScheduler
                val manager = arg as Token
                (type.dispatcher as Dispatcher).stop(manager, 3)
            }
            9 -> {
                val messenger = arg as TaskResult
                val store = FirebaseMessaging.k
                val messaging = receiver as FirebaseMessaging
                // A failure in the fetch goes to the task instead of escaping run.
                try {
                    messenger.complete(messaging.a())
                } catch (ex: Exception) {
                    messenger.task.fail(ex)
                }
            }
            10 -> {
                val messenger = arg as TaskResult
                val send = receiver as TokenProvider
                try {
                    messenger.complete(send.fetch())
                } catch (ex: Exception) {
                    messenger.task.fail(ex)
                }
            }
            11 -> {
                val listenersList = receiver as List<ConstraintListener>
                val connectListener = arg as ConstraintTracker
                listenersList.forEach { listener ->
                    listener.onChanged(connectListener.state)
                }
            }
            12 -> {
                val model = receiver as ForwardingTask
                val view = arg as SettableResult
                // The supplier is read only when the source was not cancelled.
                if (model.future.value !is Cancelled) {
                    view.set(model.supplier.get())
                } else {
                    view.cancel(true)
                }
            }
            13 -> {
                val flags = MomentumMessagingService.flags
                val manager = CallManager.INSTANCE
                val ctx = receiver as Context
                val data: KeyValueMap<Any?, Any?> = arg as IndexedMap<Any?, Any?>
                // Keeps the application context, set once, rather than the receiver context.
                if (CallManager.ctx == null) {
                    CallManager.ctx = ctx.applicationContext
                }
                // A missing or non-numeric call id ends the branch without posting or cancelling
                // anything.
                val callValue = data.get("call") as String? ?: return
                val callId = callValue.toIntOrNull() ?: return
                var peerName = data.get("name") as String? ?: ""
                val group = data.get("group") as String? ?: ""
                // Video only when the value is exactly "1".
                val video = data.get("video") == "1"
                // Only type "call" rings. Any other type cancels the ringing notification and may
                // post a missed-call one.
                if (data.get("type") == "call") {
                    val current = CallManager.currentCall()
                    if (current != null) {
                        val info = current.info
                        // No ringing for the call that is already current.
                        if (info != null && info.id == callId) {
                            return
                        }
                    }
                    val session = CallManager.activeSession
                    // While in a call with a session, the new call goes into the join flow and no
                    // notification is posted.
                    if (CallManager.inCall && session != null) {
                        CallManager.prepareJoin()
                        Launcher.launch(CallManager.scope, null, JoinCallTask(session, callId, null), 3)
                    } else {
                        val callCtx = CallManager.ctx
                            ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                        NotificationHelper.createChannels(callCtx)
                        if (NotificationHelper.canNotify(callCtx)) {
                            // A stored language wins. Otherwise German follows a German device
                            // locale and everything else gets English.
                            var language = callCtx.getSharedPreferences("momentum", 0).getString("language", null)
                            if (language == null) {
                                language = if (Locale.getDefault().language == "de") "de" else "en"
                            }
                            val strings = Translations.forLanguage(if (language == "de") Language.DE else Language.EN)
                            // A group turns the caller name into the group form, which then
                            // becomes both title and caller name.
                            if (!group.isBlank()) {
                                peerName = strings.callInGroup(peerName, group)
                            }
                            // A blank name shows "Momentum" on the caller profile.
                            val contentText = if (peerName.isBlank()) "Momentum" else peerName
                            val caller = CallerProfile()
                            caller.name = contentText
                            caller.important = true
                            val openIntent = Intent(callCtx, MainActivity::class.java).addFlags(603979776)
                            openIntent.putExtra("open_call", callId)
                            // Each action gets its own request code offset. For callId 7 this
                            // gives 50007 for open, 60007 for answer, 70007 for decline and 80007
                            // for the missed-call tap.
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
                            val builder = NotificationBuilder(callCtx, "calls")
                            builder.notification.icon = 2131230918
                            builder.title = NotificationBuilder.limit(peerName)
                            builder.text = NotificationBuilder.limit(
                                if (video) strings.incomingVideoCall() else strings.incomingVoiceCall()
                            )
                            // CallStyle is built with decline as a required action.
                            Objects.requireNonNull(decline, "declineIntent is required")
                            val style = CallStyle(1, caller, null, decline, position)
                            style.video = video
                            builder.setStyle(style)
                            builder.category = "call"
                            builder.priority = 2
                            // The same intent serves as both full-screen and content intent, so
                            // tapping and the full-screen launch open the same call.
                            builder.fullScreenIntent = event
                            builder.setFlag(128, true)
                            builder.contentIntent = event
                            builder.setFlag(2, true)
                            builder.groupKey = "calls"
                            // 45000 ms is 45 seconds.
                            builder.timeoutMillis = 45000L
                            val notification = builder.build()
                            notification.flags = notification.flags or 4
                            // The tag "call:<id>" with id 1 must match the cancel in the else
                            // branch. For call 7 both use "call:7" and 1.
                            NotificationPoster(callCtx).post("call:$callId", 1, notification)
                        }
                    }
                } else {
                    val cancelCtx = CallManager.ctx
                        ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                    // A failed cancel does not stop the missed-call notification below.
                    runCatching {
                        val poster = NotificationPoster(cancelCtx)
                        val tag = "call:$callId"
                        poster.manager.cancel(tag, 1)
                    }
                    // A missed-call notice is posted only when missed is exactly "1", and never
                    // for the current call.
                    if (data.get("missed") == "1") {
                        val current = CallManager.currentCall()
                        if (current != null) {
                            val info = current.info
                            if (info != null && info.id == callId) {
                                return
                            }
                        }
                        val missedCtx = CallManager.ctx
                            ?: throw UninitializedPropertyAccessException("lateinit property ctx has not been initialized")
                        val convValue = data.get("conv") as String?
                        val chatId = convValue?.toIntOrNull() ?: 0
                        NotificationHelper.createChannels(missedCtx)
                        if (NotificationHelper.canNotify(missedCtx)) {
                            var language = missedCtx.getSharedPreferences("momentum", 0).getString("language", null)
                            if (language == null) {
                                language = if (Locale.getDefault().language == "de") "de" else "en"
                            }
                            val strings = Translations.forLanguage(if (language == "de") Language.DE else Language.EN)
                            val summary = if (!group.isBlank()) {
                                strings.missedGroupCall()
                            } else if (video) {
                                strings.missedVideoCall()
                            } else {
                                strings.missedVoiceCall()
                            }
                            val builder = NotificationBuilder(missedCtx, "messages")
                            builder.notification.icon = 2131230918
                            // With a group, the group is the title and the text reads "name:
                            // summary". Otherwise the name is the title.
                            builder.title = NotificationBuilder.limit(if (!group.isBlank()) group else peerName)
                            builder.text = NotificationBuilder.limit(if (!group.isBlank()) "$peerName: $summary" else summary)
                            builder.category = "missed_call"
                            builder.setFlag(16, true)
                            val intent = Intent(missedCtx, MainActivity::class.java).addFlags(603979776)
                            intent.putExtra("open_chat", chatId)
                            val pending = PendingIntent.getActivity(missedCtx, 80000 + callId, intent, 201326592)
                            builder.contentIntent = pending
                            val notification = builder.build()
                            // Tag "missed:<chatId>" with id callId keeps each missed call in a
                            // chat as its own notification.
                            NotificationPoster(missedCtx).post("missed:$chatId", callId, notification)
                        }
                    }
                }
            }
            14 -> {
                val worker = receiver as ConstraintTrackingWorker
                val outcome = arg as ListenableOutcome
                synchronized(worker.X) {
                    // Under worker.X, the Y flag decides whether Z gets a fresh DeferredOutcome or
                    // the outcome passed in.
                    if (worker.Y) {
                        val future = worker.Z
                        val tag = Logs.tag
                        future.complete(DeferredOutcome())
                    } else {
                        worker.Z.set(outcome)
                    }
                }
            }
            15 -> {
                val registry = (receiver as CaptureController).callbackRegistry
                val callbacks = registry.callbacks as HashSet<Any?>
                val next = arg as CaptureCallback
                // The callback leaves the set and its executor map together, so neither keeps a
                // stale entry.
                callbacks.remove(next)
                (registry.executors as ArrayMap<Any?, Any?>).remove(next)
            }
            16 -> {
                val controller = receiver as CaptureController
                val id = controller.nextId()
                FutureChain.propagate(CallbackFutures.from(TimestampJob(controller, id)), arg as Completer)
            }
            17 -> {
                val dispatcher = receiver as ResultDispatcher
                // Matches are collected first and removed after the loop. Removing from the
                // HashSet while iterating it would throw ConcurrentModificationException.
                val seen = HashSet<ResultMatcher>()
                val matchers = dispatcher.matchers as HashSet<ResultMatcher>
                for (matcher in matchers) {
                    if (matcher.matches(arg as TotalCaptureResult)) {
                        seen.add(matcher)
                    }
                }
                // Each matching matcher is dropped after its first matching result.
                if (!seen.isEmpty()) {
                    matchers.removeAll(seen)
                }
            }
            18 -> {
                (receiver as Surface).release()
                (arg as SurfaceTexture).release()
            }
            19 -> {
                val auEvent = receiver as CameraSession
                val config = auEvent.config
                val completer = arg as Completer
                // A session without config reports false without asking the registry.
                if (config == null) {
                    completer.set(false)
                } else {
                    val player = CameraSession.idOf(config)
                    completer.set(auEvent.registry.isActive(player))
                }
            }
            20 -> {
                val session = receiver as CameraSession
                val key = arg as String
                session.log(
                    "Use case $key INACTIVE",
                    null
                )
                val entries = session.registry.entries as LinkedHashMap<Any?, Any?>
                if (entries.containsKey(key)) {
                    val entry = entries[key] as UseCaseEntry
                    entry.active = false
                    // An inactive entry stays while still attached. It is removed only once both
                    // flags are false.
                    if (!entry.attached) {
                        entries.remove(key)
                    }
                }
                // Refresh runs even when the key was not registered.
                session.refresh()
            }
            21 -> {
                val update = arg as StateUpdate
                (receiver as StateListener).onState(update)
            }
            22 -> {
                val callback = arg as StateCallback
                ((receiver as CaptureController).listenerHolder.listeners as HashSet<Any?>).remove(callback)
            }
            23 -> {
                val task = receiver as CaptureRequestTask
                task.start(arg as Completer)
            }
            24 -> {
                val name = receiver as DisplayObserver
                (arg as ObserverRegistry).remove(name)
            }
            25 -> {
                val name = receiver as CameraObserver
                (arg as ObserverRegistry).remove(name)
            }
            else -> {
                val handler = receiver as RequestHandler
                handler.handle(arg as FrameRequest)
            }
        }
    }
}
