/*
 * Runs the block, then resets the loading flag to null, even on exceptions or cancellation.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class LoadingFlagResetBlock(
    private val block: suspend () -> Unit,
    private val loadingState: MutableState<Boolean?>,
) {
    suspend fun run() {
        try {
            block()
        } finally {
            loadingState.value = null
        }
    }
}
