package app.ui2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Watches pointer changes that stay within [threshold] of the last recorded down position. A second
 * one within 300 ms and near the previous one cancels the pending job and invokes [onSwipe];
 * otherwise it is remembered and, if [onFinish] is set, a new job for it is launched in [scope].
 */
internal class SwipeDismissTracker(
    private val threshold: Float,
    private val previousTime: Ref.LongRef,
    private val previousDistance: Ref.LongRef,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val onSwipe: () -> Unit,
    private val onFinish: (() -> Unit)?,
    private val scope: CoroutineScope,
) {
    /** Loops over the pointer events of the initial pass. */
    suspend operator fun invoke(collector: k1.A_2) {
        // Until k1.o_2.a(change) holds, distances are measured from 0.
        var firstDown = 0L
        // There is no break, so this returns only by an exception, such as cancellation of the
        // calling coroutine.
        while (true) {
            val change = r6.m_2.C0(collector.a(k1.h_2.Initial).a as List<*>) as k1.q_2?
            if (change != null) {
                if (k1.o_2.a(change)) firstDown = change.c
                if (k1.o_2.c(change)) {
                    val swipeDist = Z0.c_2.e(Z0.c_2.i(change.c, firstDown))
                    // A negated greater-than, so a distance exactly equal to threshold counts as
                    // near. Farther changes touch neither the timing state nor the job.
                    if (!(swipeDist > threshold)) {
                        val isDoubleSwipe =
                            change.b - previousTime.element < 300L &&
                                Z0.c_2.e(Z0.c_2.i(change.c, previousDistance.element)) < threshold * 4
                        if (isDoubleSwipe) {
                            // The next change is then compared against time 0 rather than this
                            // one.
                            previousTime.element = 0L
                            jobRef.element?.cancel(null)
                            onSwipe()
                        } else {
                            previousTime.element = change.b
                            previousDistance.element = change.c
                            if (onFinish != null) {
                                // The earlier job is cancelled first, so jobRef holds at most one
                                // pending job launched here.
                                jobRef.element?.cancel(null)
                                jobRef.element = scope.launch { TimedRefresh(onFinish, null)() }
                            }
                        }
                    }
                }
            }
        }
    }
}
