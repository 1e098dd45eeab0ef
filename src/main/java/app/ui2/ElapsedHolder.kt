package app.ui2

import androidx.compose.runtime.mutableLongStateOf

/** The time elapsed since a start, in frame nanoseconds; a composable reading [value] follows it. */
class ElapsedHolder {
    private val state = mutableLongStateOf(0L)

    val value: Long get() = state.longValue

    fun set(elapsed: Long) {
        state.longValue = elapsed
    }
}
