/*
 * Hands each gesture that eachGesture reports on pointerScope to onHighlightGesture and forwards
 * every other argument unchanged. The function adds no logic of its own and suspends for as long
 * as eachGesture does.
 */
package app.ui2

import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.MutableState
import com.sybenix.app.data.Highlight

suspend fun highlightPointerInput(
    pointerScope: PointerInputScope,
    errorDialog: MutableState<Any?>,
    highlight: Highlight,
    onOpen: ListStateHolder,
    onRemove: ListStateHolder,
    dialog: MutableState<Any?>,
    collections: List<Any?>,
    maxTextHeightPx: UiState,
    messageStrings: () -> Unit,
) {
    eachGesture(pointerScope) {
        onHighlightGesture(
            errorDialog,
            highlight,
            onOpen,
            onRemove,
            dialog,
            collections,
            maxTextHeightPx,
            messageStrings,
        )
    }
}
