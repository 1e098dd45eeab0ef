/*
 * A list-building callback that captures its state holders and collaborators at construction. Each
 * time it is invoked on a LazyListScope, it appends three items in a fixed order: the extension
 * card, the filter sheet and then the grid camera sheet.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.AppState
import kotlinx.coroutines.CoroutineScope

class PageContentBuilder(
    private val strings: AppStrings, private val cardOpen: MutableState<Boolean>, private val vm: MainViewModel, private val appState: AppState, private val scope: CoroutineScope,
    private val sessionBridge: SessionBridge, private val imagePicker: ImagePicker, private val cardEditing: MutableState<Boolean>, private val cardBusy: MutableState<Boolean>,
    private val cardError: MutableState<Boolean>, private val filterOpen: MutableState<Boolean>, private val filterValue: MutableState<Boolean>, private val cameraOpen: MutableState<Boolean>, private val navigator: Navigator
) : Function1<LazyListScope, Unit> {
    /**
     * These items carry no keys, so Compose tracks them by position; inserting an item before them
     * shifts which slot each one occupies.
     */
    override fun invoke(listScope: LazyListScope) { val ls = listScope
        ls.item { ExtensionCardContent(strings, cardOpen, vm, appState, scope, sessionBridge, imagePicker, cardEditing, cardBusy, cardError) }
        ls.item { FilterSheet(strings, filterOpen, filterValue) }
        ls.item { GridCameraSheet(strings, cameraOpen, navigator) }
    }
}
