/*
 * Delays a WorkManager cancellation by a fixed time and lets it be withdrawn before it fires.
 * schedule wraps the cancel in a DispatchRunnable with code 8, stores it under its work id in a
 * map guarded by lock, and hands it to the RunnableScheduler. cancel takes the runnable back out
 * by id and unschedules it. Only the first constructor sets up the lock, map and scheduler that
 * these two methods need.
 */
package app.scheduler

import androidx.camera.video.internal.compat.quirk.CameraUseInconsistentTimebaseQuirk

import app.dispatch.DispatchRunnable

import androidx.camera.core.impl.Timebase

import androidx.work.WorkManager

import androidx.camera.video.internal.encoder.TimeProvider

import androidx.work.RunnableScheduler

import java.util.UUID

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class DelayedTaskScheduler {

    var delayMillis: Long
    val scheduler: Any?
    val dispatcher: Any?
    var lock: Any? = null
    val pending: Any?

    constructor(runnableScheduler: RunnableScheduler, dispatcher: WorkManager?) {
        // 90 minutes is 5 400 000 ms.
        val delay = TimeUnit.MINUTES.toMillis(90L)
        scheduler = runnableScheduler
        this.dispatcher = dispatcher
        delayMillis = delay
        lock = Any()
        // token → runnable waiting to run
        pending = LinkedHashMap<Any?, Any?>()
    }

    /**
     * This constructor leaves lock null and stores other types in the fields, so schedule and
     * cancel throw on objects built with it.
     */
    constructor(scheduler: TimeProvider?, dispatcher: Timebase?, pending: CameraUseInconsistentTimebaseQuirk?) {
        delayMillis = -1L
        this.scheduler = scheduler
        this.dispatcher = dispatcher
        this.pending = pending
    }

    @Suppress("UNCHECKED_CAST")
    fun schedule(token: UUID?) {
        // Code 8 makes the runnable call cancelWorkById on the WorkManager with the token.
        val r = DispatchRunnable(dispatcher, 8, token)
        synchronized(lock!!) {
            (pending as LinkedHashMap<Any?, Any?>).put(token, r)
        }
        (scheduler as RunnableScheduler).scheduleWithDelay(delayMillis, r)
    }

    @Suppress("UNCHECKED_CAST")
    fun cancel(token: UUID) {
        // remove both reads and forgets the entry under the lock, so a second cancel for the same
        // token finds nothing.
        val r = synchronized(lock!!) { (pending as LinkedHashMap<Any?, Any?>).remove(token) as Runnable? }
        // An unknown or already cancelled token leaves the scheduler untouched.
        r?.let { (scheduler as RunnableScheduler).cancel(it) }
    }
}
