/*
 * Renders a list of strings: an empty-text message when data is empty, otherwise one SurfaceSlot
 * per item, each holding an ItemRowContent that shares the selection, result and onValueChange
 * states.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.slots.SurfaceSlot
import com.sybenix.app.data.AppState

class ItemListContent(
    val result: MutableState<String?>,
    val onValueChange: MutableState<Boolean>,
    val appState: AppState,
    val hashCode: String,
    val data: java.util.ArrayList<*>,
    val selection: java.util.ArrayList<*>,
    val message: MainViewModel,
    val strings: MessageStrings,
) {
    @Composable
    operator fun invoke() {
        val list = data
        if (list.isEmpty()) {
            Text(strings.emptyText(), style = TextStyles.body)
        } else {
            Column {
                val size = list.size
                for (index in 0 until size) {
                    // Each element is cast to String, so any other element type throws
                    // ClassCastException.
                    val item = list[index] as String
                    // Both trailing flags are passed as false for every row.
                    SurfaceSlot(appState, item, hashCode, false, false) {
                        ItemRowContent(strings, selection, result, message, item, onValueChange)()
                    }
                }
            }
        }
    }
}
