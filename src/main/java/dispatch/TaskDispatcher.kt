/*
 * Runs deferred work as a single Runnable whose integer kind picks one branch, covering camera
 * capture results, observable values, GL frame surfaces, playback position updates, message
 * delivery, composition export and player views. Each instance holds a target and an argument, and
 * the chosen branch casts them to the types it expects, so a kind paired with the wrong objects
 * fails with a ClassCastException at run time. Several branches hand work on instead of finishing
 * it. Kind 1 builds a kind 5 TaskDispatcher, and the capture branches build CaptureResultTask
 * objects, each posted to the processor's executor. Capture branches 0 to 3 call
 * CameraLog.checkMainThread first, and the texture branches mark the GL state used and check its
 * thread before creating any SurfaceTexture.
 */
package dispatch

import analytics.LogEvent

import bridge.PlaybackBridge
import bridge.SessionPlayer
import bridge.UpdateMessage

import callbacks.UriCallback

import camera.ResultCallback
import camera.ResultHolder
import camera.SurfaceWrapper
import camera.ValueObserver
import camera.ValueSnapshot

import checks.StateChecks

import collect.ItemList
import collect.SourceSupplier

import composition.CompositionCallback
import composition.CompositionEngine
import composition.CompositionRequest
import composition.CompositionTrack
import composition.ExportTask
import composition.SequenceItem

import consumers.ThreadNotifier

import counter.CounterListener

import dual.TextureCallback
import dual.TextureHolder

import futures.PendingFuture
import futures.ValueListener

import graphics.OutputCloseCallback

import holders.ListenerHolder
import holders.SyncSource

import imaging.CameraLog
import imaging.CloseableImage
import imaging.FrameReleased
import imaging.ImageData
import imaging.ImageInfo
import imaging.InputSurface

import local.ErrorHolder
import local.LocalDataHolder
import local.LocalDataTask
import local.LocalTask
import local.ToggleLambda

import loader.PlaylistLoader

import media.ClippingSettings
import media.MediaItemWrapper
import media.MediaTimeline

import mediautil.Checks
import mediautil.CounterHolder
import mediautil.ErrorDetail
import mediautil.ListenerRegistry
import mediautil.MediaTime

import opengl.GlChecks

import playback.PositionUpdate

import player.ActiveSource
import player.MessageHolder
import player.PlaybackController
import player.PlaybackFailure
import player.PlayerPositionSource
import player.PlaylistTimeline
import player.ServiceHolder
import player.SessionHolder

import slots.ListenerSlot

import source.PeriodId

import support.ObjectHolder

import surfaces.FrameListenerEntry
import surfaces.FrameSource
import surfaces.FrameTextureCallback
import surfaces.OutputHolder

import audio.EventHolder
import audio.EventOwner
import audio.EventRunnable

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.view.Surface

import androidx.lifecycle.MutableLiveData
import androidx.media3.ui.PlayerView

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] with [argument].
 */
class TaskDispatcher(val target: Any?, val kind: Int, val argument: Any?) : Runnable {
    /**
     * Selects the work by kind. Each branch reads only its own casts of target and argument and
     * keeps no state of its own.
     */
    override fun run() {
        // Any kind outside 0 to 28 falls through to the final branch, which treats target as a
        // PlaybackBridge.
        when (kind) {
            // Kind 0 delivers a captured image. If the pending capture was aborted, the image is
            // closed here; otherwise it goes to the processor's executor in a CaptureResultTask
            // with 0 as its third argument.
            0 -> {
                val s = target as ImageCaptureSession
                val capture = s.pending
                CameraLog.checkMainThread()
                val aborted = capture.aborted
                val image = argument as CloseableImage
                if (aborted) {
                    // Closing releases the image, since no processor task will receive it on this
                    // path.
                    image.close()
                } else {
                    // Requires the capture signal future to be done before a result is forwarded.
                    // If it is not, checkState throws with this message and neither markComplete
                    // nor the task is reached.
                    StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", capture.captureSignal.future.isDone)
                    // The capture is marked complete before the task is queued, so its state
                    // already shows the result as handed off.
                    capture.markComplete()
                    val processor = capture.processor
                    val task = CaptureResultTask(processor, image, 0)
                    processor.executor.execute(task)
                }
            }

            // Kind 1 is the saved-data path. When aborted, nothing needs closing, and the save is
            // finished by a kind 5 dispatcher run on the processor's executor.
            1 -> {
                val s = target as ImageCaptureSession
                val capture = s.pending
                CameraLog.checkMainThread()
                if (!capture.aborted) {
                    StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", capture.captureSignal.future.isDone)
                    capture.markComplete()
                    val processor = capture.processor
                    val data = argument as ImageData
                    // Re-dispatches with kind 5 and the same data, so the URI callback runs on the
                    // processor's executor rather than on the current thread.
                    val task = TaskDispatcher(processor, 5, data)
                    processor.executor.execute(task)
                }
            }

            // Kind 2 forwards a bitmap with 1 as the task's third argument. It skips the signal
            // check and markComplete that kinds 0, 1 and 3 perform.
            2 -> {
                val s = target as ImageCaptureSession
                val capture = s.pending
                CameraLog.checkMainThread()
                if (!capture.aborted) {
                    val processor = capture.processor
                    val bitmap = argument as Bitmap
                    val task = CaptureResultTask(processor, bitmap, 1)
                    processor.executor.execute(task)
                }
            }

            // Kind 3 forwards image info with 3 as the task's third argument, after the same
            // signal check and completion marking as kind 0.
            3 -> {
                val s = target as ImageCaptureSession
                val capture = s.pending
                CameraLog.checkMainThread()
                if (!capture.aborted) {
                    StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", capture.captureSignal.future.isDone)
                    capture.markComplete()
                    val info = argument as ImageInfo
                    CameraLog.checkMainThread()
                    val processor = capture.processor
                    val task = CaptureResultTask(processor, info, 3)
                    processor.executor.execute(task)
                }
            }

            // Kind 4 removes the given pending capture from the session's pending captures.
            4 -> {
                val s = target as Session
                s.pendingCaptures.remove(argument as PendingCapture)
            }

            // Kind 5 is queued by kind 1 and runs on the processor's executor. It needs a sync
            // target, builds a file URI from the target's file and passes it to the target's
            // onSaved callback.
            5 -> {
                val p = target as CaptureProcessor
                val saveTarget = p.syncTarget
                // A missing sync target throws NullPointerException here, before any URI is built
                // or any callback is invoked.
                Objects.requireNonNull(saveTarget)
                // The image data is only null-checked; its contents are not read here.
                Objects.requireNonNull(argument as ImageData?)
                val uri = Uri.fromFile(saveTarget.file as File)
                (saveTarget.onSaved as UriCallback).invoke(uri)
            }

            // Kind 6 passes the holder's value to onSuccess. An ExecutionException or
            // InterruptedException raised while reading the value or inside onSuccess goes to
            // onError instead.
            6 -> {
                val cb = argument as ResultCallback
                val h = target as ResultHolder
                try {
                    cb.onSuccess(h.holder.value)
                } catch (e: ExecutionException) {
                    cb.onError(e)
                } catch (e: InterruptedException) {
                    cb.onError(e)
                }
            }

            // Kind 7 waits for the surface's future, then releases the surface with the
            // decremented active count and the current total. The string argument is a stack trace
            // used only in the warning.
            7 -> {
                val s = target as SurfaceWrapper
                val stack = argument as String
                try {
                    // Blocks until the future completes. A failure skips the release and goes to
                    // the catch.
                    s.future.get()
                    // decrementAndGet runs only after get returns, so a failed wait leaves the
                    // active count as it was.
                    s.release("Surface terminated", SurfaceWrapper.activeSurfaces.decrementAndGet(), SurfaceWrapper.totalSurfaces.get())
                } catch (e: Exception) {
                    CameraLog.warn("DeferrableSurface", "Unexpected surface termination for $s\nStack Trace:\n$stack")
                    // The exception is built while holding the surface lock, so closed and
                    // useCount are read under the same lock other holders use.
                    synchronized(s.lock) {
                        throw IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", s, s.closed, s.useCount), e)
                    }
                }
            }

            // Kind 8 registers the observer with observeForever, so it receives values without any
            // lifecycle owner until it is removed.
            8 -> {
                val s = target as SyncSource
                (s.liveData as MutableLiveData<ValueSnapshot>).observeForever(argument as ValueObserver)
            }

            // Kind 9 reads the current live data value once. A null snapshot means no value has
            // been set yet and is reported as a failure.
            9 -> {
                val s = target as SyncSource
                val snap = (s.liveData as MutableLiveData<ValueSnapshot>).value
                val cb = argument as ValueListener
                if (snap == null) {
                    cb.onFailure(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    // The snapshot's value may itself be null; only a missing snapshot counts as a
                    // failure.
                    cb.onSuccess(snap.value)
                }
            }

            // Kind 10 forwards a snapshot to the delegate only while the observer's active flag is
            // set. Values that arrive after the flag is cleared are dropped.
            10 -> {
                val obs = target as ValueObserver
                if (obs.active.get()) {
                    val snap = argument as ValueSnapshot
                    obs.delegate.accept(snap.value)
                }
            }

            // Kind 11 reads the holder's current count and passes it to the listener.
            11 -> {
                val s = target as CounterHolder
                val count = s.count()
                (argument as CounterListener).accept(count)
            }

            // Kind 12 completes the listener with null and then cancels the pending future with
            // interruption allowed, so the listener is notified before the cancel happens.
            12 -> {
                (target as ValueListener).onSuccess(null)
                (argument as PendingFuture).cancel(true)
            }

            // Kind 13 wraps the error detail with MediaItemWrapper.from and passes the wrapper to
            // the toggle's listener.
            13 -> {
                val s = target as ToggleLambda
                val wrapped = MediaItemWrapper.from(argument as ErrorDetail)
                s.listener.accept(wrapped)
            }

            // Kind 14 hands the wrapper to the callback of the holder's data task.
            14 -> {
                val h = target as LocalDataHolder
                val task = h.dataTask as LocalDataTask
                task.callback.accept(argument as MediaItemWrapper)
            }

            // Kind 15 runs the local task and reports any Exception it throws to the error holder,
            // so it does not escape run. Errors still propagate.
            15 -> {
                val task = argument as LocalTask
                val eh = target as ErrorHolder
                try {
                    task.run()
                } catch (e: Exception) {
                    eh.report(e)
                }
            }

            // Kind 16 raises the source's pending count and creates a SurfaceTexture on the
            // state's texture id, sized to the input. It wraps that in a Surface and hands it to
            // the input.
            16 -> {
                val s = target as FrameSource
                s.pending++
                val st = s.state
                // Marks the GL state in use and checks that the caller is on the state's thread,
                // before any texture is created.
                GlChecks.markUsed(st.flag as AtomicBoolean, true)
                GlChecks.checkThread(st.thread as Thread)
                val texture = SurfaceTexture(st.textureId)
                val output = argument as InputSurface
                val size = output.size
                // The buffer takes the input's size; for example, a 1280 by 720 input gets a 1280
                // by 720 default buffer.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val cb = FrameCallback(s, 1, output)
                val executor = s.executor
                // bind registers a kind 1 FrameCallback on the source's executor before setSurface
                // attaches the surface. The FrameTextureCallback is given the texture and the
                // surface together.
                output.bind(executor, cb)
                output.setSurface(surface, executor, FrameTextureCallback(s, output, texture, surface))
                texture.setOnFrameAvailableListener(s, s.frameListener)
            }

            // Kind 17 adds a frame listener entry to the source's listeners.
            17 -> {
                val s = target as FrameSource
                s.listeners.add(argument as FrameListenerEntry)
            }

            // Kind 18 binds the output on the source's executor with a kind 1 close callback. It
            // sets the returned surface on the GL state and stores the surface under that output.
            18 -> {
                val s = target as FrameSource
                val executor = s.executor
                val output = argument as OutputHolder
                val surface = output.bind(executor, OutputCloseCallback(s, 1, output))
                s.state.setSurface(surface)
                s.surfaces.put(output, surface)
            }

            // Kind 19 reads the notifier from the atomic reference when it runs, so it uses
            // whichever notifier is set at that moment. It then sends a FrameReleased for the
            // holder.
            19 -> {
                val h = target as OutputHolder
                val notifier = (argument as AtomicReference<*>).get() as ThreadNotifier
                notifier.notify(FrameReleased(h))
            }

            // Kind 20 applies one position update. It subtracts the update's count from the
            // controller's pending operations, and applies timeline and state changes only once
            // none remain.
            20 -> {
                val c = target as PlaybackController
                val s = argument as PositionUpdate
                // For example, with 3 pending operations and an update counting 2, one remains and
                // the rest of the branch is skipped until a later update brings the count to 0.
                c.pendingOps -= s.count
                val remaining = c.pendingOps
                // A prepared update stores its position and sets prepared. Both stay set across
                // later updates until the final one clears prepared.
                if (s.isPrepared) {
                    c.position = s.position
                    c.prepared = true
                }
                if (remaining == 0) {
                    val source = s.source as PlayerPositionSource
                    val newTimeline = source.timeline
                    // Moving from a non-empty timeline to an empty one resets the index to -1 and
                    // the duration to 0.
                    if (!c.state.timeline.isEmpty() && newTimeline.isEmpty()) {
                        c.index = -1
                        c.durationMs = 0L
                    }

                    // Each window of the new playlist timeline goes to the source at the same
                    // index. checkState requires equal counts, so three windows need exactly three
                    // sources.
                    if (!newTimeline.isEmpty()) {
                        val children = (newTimeline as PlaylistTimeline).windows
                        val list = Arrays.asList(*children)
                        Checks.checkState(list.size == c.sources.size)
                        for (i in list.indices) {
                            (c.sources[i] as ActiveSource).timeline = list[i] as MediaTimeline
                        }
                    }

                    // unset time
                    var duration = -9223372036854775807L
                    val mediaItemChanged: Boolean
                    // A change is computed only when prepared. The item counts as changed unless
                    // both the media id and the start equal the current state's values.
                    if (c.prepared) {
                        mediaItemChanged = !(source.mediaId.equals(c.state.mediaId) && source.startMs == c.state.positionUs)
                        if (mediaItemChanged) {
                            // For a changed non-ad item on a non-empty timeline, the period is
                            // looked up into the reused c.period and its position in window is
                            // added to the start. For example, a start of 5000 plus 1000 gives
                            // 6000; ads and empty timelines use the start alone.
                            duration = if (!newTimeline.isEmpty() && !source.mediaId.isAd()) {
                                val startMs = source.startMs
                                val period = c.period
                                newTimeline.getPeriod(source.mediaId.periodUid, period)
                                startMs + period.positionInWindowUs
                            } else {
                                source.startMs
                            }
                        }
                    } else {
                        // With no prepared update, the value stays at its initial setting and no
                        // item change is reported.
                        duration = -9223372036854775807L
                        mediaItemChanged = false
                    }

                    // Cleared before updateState, so the next batch starts out unprepared.
                    c.prepared = false
                    c.updateState(source, 1, mediaItemChanged, c.position, duration, -1, false)
                }
            }

            // Kind 21 delivers the message's type and payload to its handler. markDelivered(true)
            // runs in finally, so the message is marked delivered even if handle throws.
            21 -> {
                val mh = argument as MessageHolder
                try {
                    // Acquires the message's lock once before delivering it.
                    synchronized(mh) {}
                    try {
                        mh.handler.handle(mh.type, mh.payload)
                    } finally {
                        mh.markDelivered(true)
                    }
                } catch (e: PlaybackFailure) {
                    // A PlaybackFailure is logged and then rethrown wrapped in a RuntimeException,
                    // so it leaves run unchecked.
                    Checks.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            // Kind 22 works like kind 16 but with two textures. A first input uses firstId and is
            // stored as firstTexture; any other input uses secondId and is stored as
            // secondTexture.
            22 -> {
                val h = target as TextureHolder
                h.count++
                val out = argument as InputSurface
                val st = h.state
                GlChecks.markUsed(st.flag as AtomicBoolean, true)
                GlChecks.checkThread(st.thread as Thread)
                val isFirst = out.isFirst
                val texture = SurfaceTexture(if (isFirst) st.firstId else st.secondId)
                val size = out.size
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val cb = TextureCallback(h, texture, surface)
                out.setSurface(surface, h.executor, cb)
                // Only the second texture gets a frame-available listener here.
                if (isFirst) {
                    h.firstTexture = texture
                } else {
                    h.secondTexture = texture
                    texture.setOnFrameAvailableListener(h, h.frameListener)
                }
            }

            // Kind 23 does the same as kind 18 for a TextureHolder, with a kind 2 close callback.
            23 -> {
                val h = target as TextureHolder
                val executor = h.executor
                val output = argument as OutputHolder
                val surface = output.bind(executor, OutputCloseCallback(h, 2, output))
                h.state.setSurface(surface)
                h.surfaces.put(output, surface)
            }

            // Kind 24 logs an event through the service player's logger, using the snapshot the
            // logger takes for the tracker's reading period.
            24 -> {
                val l = target as ListenerHolder
                val state = argument as SessionHolder
                // Acquires the counters' lock once before reporting.
                synchronized(state) {}
                val svcHolder = l.service as ServiceHolder
                val sdkInt = MediaTime.SDK_INT
                val lg = svcHolder.player.logger
                lg.log(lg.snapshot(lg.tracker.readingPeriod as PeriodId), 1013, LogEvent(19))
            }

            // Kind 25 posts an EventRunnable of kind 2 to the owner's handler. When no handler is
            // set, the event is dropped without error.
            25 -> {
                val holder = argument as EventHolder
                val eh = ((target as ObjectHolder).value as EventOwner).eventHandler
                val handler = eh.handler as Handler?
                if (handler != null) {
                    handler.post(EventRunnable(eh, holder, 2))
                }
            }

            // Kind 26 wraps the request in a LoaderTask and adds it to the loader's listener
            // registry, with -1 as the first argument.
            26 -> {
                val loader = target as PlaylistLoader
                val cmd = argument as CompositionRequest
                val task = LoaderTask(loader, cmd)
                val registry = loader.listenerRegistry as ListenerRegistry
                registry.add(-1, task)
            }

            // Kind 27 takes the built value from the supplier and passes it to the engine's output
            // holder. It then clears the pending task and acts on the engine's state.
            27 -> {
                val s = target as CompositionCallback
                val built = (argument as SourceSupplier).get()
                val pair = s.pair
                val first = pair.first as String?
                val second = pair.second as String?
                val engine = s.player.target as CompositionEngine
                (engine.outputHolder.target as SourceSupplier).accept(built)
                val cache = engine.outputHolder
                engine.pendingTask = null
                val step = engine.state
                // State 1 moves to 2 and rebuilds the sequence. Every track is copied with flagA
                // set, and only the first track of each sequence item also has its clipping start
                // recomputed.
                if (step == 1) {
                    engine.state = 2
                    val seq = engine.sequence
                    val seqBuilder = seq.buildUpon()
                    val OUTPUT = ArrayList<SequenceItem>()
                    var i = 0
                    while (true) {
                        val srcItems = seq.items
                        if (i >= srcItems.size) {
                            break
                        }
                        val inner = (srcItems[i] as SequenceItem).items
                        val editedItems = ArrayList<CompositionTrack>()
                        for (j in 0 until inner.length) {
                            val item = inner[j] as CompositionTrack
                            val b = item.builder()
                            if (j == 0) {
                                val mi = item.mediaItem
                                val cfgBuilder = mi.config.buildUpon()
                                val startUs = mi.config.startUs
                                val value = MediaTime.toUs(MediaTime.fromUs(0L) + startUs)
                                // checkArgument rejects a negative recomputed start before it goes
                                // into the clipping builder.
                                Checks.checkArgument(value >= 0L)
                                cfgBuilder.startUs = value
                                val cfg = ClippingSettings(cfgBuilder)
                                val adjBuilder = mi.buildUpon()
                                adjBuilder.config = cfg.toConfig()
                                b.mediaItem = adjBuilder.build()
                            }
                            b.flagA = true
                            val mediaItem = b.mediaItem
                            val flagA = b.flagA
                            val flagB = b.flagB
                            val duration = b.durationUs
                            val effects = b.effects
                            val flagC = b.flagC
                            editedItems.add(
                                CompositionTrack(
                                    mediaItem,
                                    flagA,
                                    flagB,
                                    duration,
                                    flagC,
                                    effects
                                )
                            )
                        }
                        val edited = ObjectHolder(
                            editedItems
                        )
                        OUTPUT.add(SequenceItem(edited))
                        i++
                    }
                    // With no sequence items, this check fails with the given message before the
                    // builder is given the copied list.
                    Checks.checkArgument(
                        "The composition must contain at least one EditedMediaItemSequence.",
                        !OUTPUT.isEmpty()
                    )
                    seqBuilder.items = ItemList.copyOf(OUTPUT)
                    seqBuilder.build()
                    val task = engine.exportTask
                    // The export task must have a count of 1 here and is moved to 2.
                    Checks.checkState(task.count == 1)
                    task.count = 2
                    throw NullPointerException()
                } else {
                    // State 2 clears the export task and moves to 3.
                    if (step == 2) {
                        engine.exportTask = null
                        engine.state = 3
                        val timeout = ExportTask.TIMEOUT
                        throw NullPointerException()
                    }

                    // State 3 moves to 4.
                    if (step == 3) {
                        engine.state = 4
                        throw NullPointerException()
                    }

                    // State 6 sets the output holder's priority to 1 and advances. State 5 moves
                    // to 6 and reads the first track of the first sequence item. Any other state
                    // only advances.
                    if (step == 6) {
                        cache.priority = 1
                        CompositionEngine.advance(engine)
                    } else if (step == 5) {
                        engine.state = 6
                        val firstTrack = (engine.sequence.items[0] as SequenceItem).items[0] as CompositionTrack
                        throw NullPointerException()
                    } else {
                        CompositionEngine.advance(engine)
                    }
                }
            }

            28 -> {
                PlayerView.a(target as PlayerView, argument as Bitmap)
            }

            else -> {
                // The final branch activates the listener slot at the message's index in the
                // session's listeners.
                val bridge = target as PlaybackBridge
                val controller = bridge.controller
                val message = argument as UpdateMessage
                val session = (controller.value as SessionPlayer).session
                (session.listeners.get(message.index) as ListenerSlot).setActive(true)
            }
        }
    }
}
