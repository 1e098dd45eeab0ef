/*
 * A two-argument function object whose kind picks one of several unrelated bodies in invoke. Some
 * kinds render a composable, passing the Composer from p1 and updateChangedFlags(1). Others are
 * fold steps over coroutine context elements, combining the accumulator in p1 with the element in
 * p2. The rest build a string key or test a string.
 */
package app.coroutine

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.camera.CameraWave
import app.coroutine.internal.ContextState
import app.dialog.VisibilityConfirmDialog
import app.ui2.ImageSelectionDialog
import app.ui2.ScreenContent
import app.ui2.VoiceMessageActiveIndicator
import com.sybenix.app.data.Event
import kotlin.coroutines.CoroutineContext

// Two-argument callbacks; [kind] selects which one runs.
class MappedFunction2(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    // The first argument is ignored; only the second selects the callback.
    constructor(@Suppress("UNUSED_PARAMETER") tag: Int, kind: Int) : this(kind)

    /**
     * Each branch casts its arguments before using them, so a call with the wrong types throws
     * ClassCastException. Kinds above 15 or below 0 render ScreenContent.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // In the composable kinds, p2 is only cast to Int. The flags passed on are always
            // updateChangedFlags(1).
            15 -> { p2 as Int; ImageSelectionDialog(p1 as Composer, updateChangedFlags(1)); Unit }
            14 -> { p2 as Int; ImageSelectionDialog(p1 as Composer, updateChangedFlags(1)); Unit }
            13 -> { p2 as Int; VoiceMessageActiveIndicator(p1 as Composer, updateChangedFlags(1)); Unit }
            // The Int in p1 takes no part in the result; for example, an event with id 42 gives
            // "e42".
            12 -> { val i = p1 as Int; val event = p2 as Event; "e" + event.id }
            11 -> { p2 as Int; VisibilityConfirmDialog(p1 as Composer, updateChangedFlags(1)); Unit }
            10 -> { p2 as Int; CameraWave(p1 as Composer, updateChangedFlags(1)); Unit }
            9 -> { p2 as Int; CameraWave(p1 as Composer, updateChangedFlags(1)); Unit }
            8 -> { val s = p1 as String; val b = p2 as Boolean; Unit }
            7 -> { val s = p1 as String; val i = p2 as Int; s == "activity" }
            6 -> { val state = p1 as ContextState?; p2 as CoroutineContext.Element?; state }
            // Keeps the first Job found: the accumulated Job if non-null, otherwise the element
            // when it is a Job, otherwise null.
            5 -> { val j1 = p1 as Job?; val g = p2 as CoroutineContext.Element?; j1 ?: (g as? Job) }
            // When the element is not a Job, p1 passes through unchanged. With a Job, an Int p1 of
            // 2 gives 3, 0 gives the Job itself, and a non-Int p1 counts as 1 and gives 2.
            4 -> { val g = p2 as CoroutineContext.Element?; if (g is Job) (if (p1 is Int) p1 else 1).let { if (it == 0) g else it + 1 } else p1 }
            // Counts elements: every element adds one to the running total, whatever its type.
            3 -> { val i = p1 as Int; val g = p2 as CoroutineContext.Element?; i + 1 }
            2 -> { val b = p1 as Boolean; val g = p2 as CoroutineContext.Element?; b }
            // Kinds 0 and 1 both merge the element into the accumulated context with plus.
            1 -> { val ctx1 = p1 as CoroutineContext; val element = p2 as CoroutineContext.Element; ctx1 + element }
            0 -> { val ctx1 = p1 as CoroutineContext; val element = p2 as CoroutineContext.Element; ctx1 + element }
            else -> { p2 as Int; ScreenContent(p1 as Composer, updateChangedFlags(1)); Unit }
        }
    }
}
