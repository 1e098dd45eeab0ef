/*
 * Turns a horizontal drag into a new trim range. The pointer's x is divided by the area width,
 * clamped to 0..1 and scaled by totalMs. Then dragMode decides whether the start handle, the end
 * handle or the whole range follows it. Every candidate range goes through TrimMath.clampRange
 * with the current duration before onRangeChange receives it.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.media.TrimMath
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class SeekPositionCalculator(
    private val totalMs: Float,
    private val onRangeChange: (Long, Long) -> Unit,
    private val voiceState: MutableState<VoiceState>,
    private val moveLimit: Long?,
    private val pointerScope: PointerInputScope,
    private val dragOffset: Ref.LongRef,
    private val dragMode: Ref.IntRef,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // For example, with width 1000 px, x 250 and totalMs 60000, position is 15000 ms. An x of
        // -20 gives 0.
        val position = (change.position.x / pointerScope.size.width).coerceIn(0.0f, 1.0f) * totalMs
        val value = voiceState.value
        // Start handle example: with endMs 40000 and position 38000, min gives 35000 and
        // max(35000, 10000) keeps 35000.
        val range: Pair<Long, Long> = when (dragMode.element) {
            // Start handle: the range stays between 5 and 30 seconds long
            1 -> TrimMath.clampRange(
                value.durationMs,
                max(min(position.toLong(), value.endMs - 5000L), value.endMs - 30000L),
                value.endMs,
                null,
            )
            // End handle: the range stays between 5 and 30 seconds long
            2 -> TrimMath.clampRange(
                value.durationMs,
                value.startMs,
                min(max(position.toLong(), value.startMs + 5000L), value.startMs + 30000L),
                null,
            )
            // Whole range moves and keeps its length
            else -> {
                // The stored drag offset is subtracted from the pointer position to get the new
                // start. For example, position 20000, offset 3000 and length 10000 give
                // 17000..27000 before clamping. Only this mode passes moveLimit.
                val start = (position - dragOffset.element).toLong()
                TrimMath.clampRange(value.durationMs, start, value.endMs - value.startMs + start, moveLimit)
            }
        }
        onRangeChange(range.first, range.second)
    }
}
