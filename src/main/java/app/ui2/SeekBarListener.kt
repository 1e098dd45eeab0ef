/*
 * Handles a pointer position on the seek bar. It decides which part is grabbed and stores the
 * result in shared refs that the caller holds.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui3.ActionWidgets
import kotlin.jvm.internal.Ref

private class SeekBarListener(
    private val stateIndex: Ref.IntRef,
    private val durationSeconds: Long?,
    private val startX: Ref.FloatRef,
    private val onSeek: (Long, Long) -> Unit,
    private val metrics: PointerInputScope,
    private val width: Float,
    private val noteState: MutableState<NoteState>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Converts the touch to a fraction of the measured size, clamped to 0..1, then scales it
        // to width. For example, x 150 on a 300-wide area with width 200 gives fx 100.
        val t = ((p1 as Offset).x / metrics.size.width).coerceIn(0.0f, 1.0f)
        val fx = t * width
        val sa = voiceBackoffSlot(fx, width, metrics)
        val getNoteState = noteState.value
        // States 1 and 2 are possible only without a duration, when the check from
        // voiceBackoffSlot accepts the start or end position. Start is tested first. A known
        // duration always yields 3.
        stateIndex.element = when {
            durationSeconds == null && sa.invoke(getNoteState.start) as Boolean -> 1
            durationSeconds == null && sa.invoke(getNoteState.end) as Boolean -> 2
            else -> 3
        }
        val start = getNoteState.start.toFloat()
        // startX keeps the distance from the window start to the touch.
        startX.element = fx - start
        // Tapping outside the current window recentres it on the touch point.
        if (stateIndex.element == 3 && (fx < start || fx > getNoteState.end)) {
            val span = getNoteState.end - getNoteState.start
            // With start 10, end 30 and fx 100, span is 20 and startX is 10. from is then 90, so
            // 90..110 goes to computeBackoffRange, and its pair goes to onSeek.
            startX.element = span / 2.0f
            val from = (fx - startX.element).toLong()
            ActionWidgets.computeBackoffRange(
                getNoteState.total,
                from,
                span + from,
                durationSeconds
            ).let { pair ->
                onSeek(pair.first as Long, pair.second as Long)
            }
        }
    }
}
