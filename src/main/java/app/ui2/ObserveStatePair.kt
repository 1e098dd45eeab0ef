/*
 * Delegates to collectStatePair with the source and target states and a fixed trailing 0.
 */
package app.ui2

import app.main.MainViewModel
import app.ui.MutableState

suspend fun observeStatePair(
    client: MainViewModel,
    sourceState: MutableState<Any?>,
    targetState: MutableState<Any?>,
) {
    collectStatePair(client, sourceState, targetState, 0)
}
