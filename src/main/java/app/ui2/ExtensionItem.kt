/*
 * Shows one extension from a list as a card in a lazy list. The invoke operator looks up the
 * extension at the given index and passes it to ExtensionCardContent inside a SurfaceCard, along
 * with the selected id, media list, strings, callbacks, store, view model, page loader and two
 * boolean states. Everything except the index is fixed at construction, so one instance can serve
 * every row.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.call.ExtensionPageLoader
import app.main.MainViewModel
import app.store.ContentStore
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.MediaItem

private class ExtensionItem(
    private val extensions: List<CatalogExtension>,
    private val selectedId: String,
    private val mediaItems: ArrayList<MediaItem>,
    private val strings: MessageStrings,
    private val callback: ActionSet,
    private val contentStore: ContentStore,
    private val apiClient: MainViewModel,
    private val requestHandler: ExtensionPageLoader,
    private val extensionState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within extensions, because list access throws otherwise.
        val e = extensions[index]
        // The accessibility description is whatever the extension's toString returns.
        SurfaceCard(
            modifier = Modifier.semantics { contentDescription = e.toString() }
        ) {
            ExtensionCardContent(
                e,
                selectedId,
                mediaItems,
                strings,
                callback,
                contentStore,
                apiClient,
                requestHandler,
                extensionState,
                selectedState
            )
        }
    }
}
