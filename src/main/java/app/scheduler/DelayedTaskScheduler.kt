package app.scheduler

import android.os.Handler

import androidx.camera.video.internal.compat.quirk.CameraUseInconsistentTimebaseQuirk

import app.dispatch.DispatchRunnable

import cameraimpl.CameraConfig

import model.Dispatcher

import render.RenderConfig

import scheduling.HandlerScheduler

import work.Token

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Posts a delayed stop for each token, which can be withdrawn before it fires.
 */
class DelayedTaskScheduler {

    var delayMillis: Long
    val scheduler: Any?
    val dispatcher: Any?
    var lock: Any? = null
    val pending: Any?

    constructor(runnableScheduler: HandlerScheduler, dispatcher: Dispatcher?) {
        // 90 minutes is 5,400,000 ms between schedule and the stop.
        val delay = TimeUnit.MINUTES.toMillis(90L)
        scheduler = runnableScheduler
        this.dispatcher = dispatcher
        delayMillis = delay
        lock = Any()
        // token → runnable waiting to run
        pending = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Leaves lock null and delayMillis at -1, so schedule and cancel need the handler constructor.
     */
    constructor(scheduler: RenderConfig?, dispatcher: CameraConfig?, pending: CameraUseInconsistentTimebaseQuirk?) {
        delayMillis = -1L
        this.scheduler = scheduler
        this.dispatcher = dispatcher
        this.pending = pending
    }

    @Suppress("UNCHECKED_CAST")
    fun schedule(token: Token?) {
        val r = DispatchRunnable(this, 8, token)
        // Scheduling a token again replaces its map entry, but the earlier runnable stays posted.
        synchronized(lock!!) {
            (pending as LinkedHashMap<Any?, Any?>).put(token, r)
        }
        ((scheduler as HandlerScheduler).handler as Handler).postDelayed(r, delayMillis)
    }

    @Suppress("UNCHECKED_CAST")
    fun cancel(token: Token) {
        val r = synchronized(lock!!) { (pending as LinkedHashMap<Any?, Any?>).remove(token) as Runnable? }
        // An unknown or already cancelled token leaves the handler untouched.
        r?.let { ((scheduler as HandlerScheduler).handler as Handler).removeCallbacks(it) }
    }
}
