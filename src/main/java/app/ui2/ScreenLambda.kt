package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.sybenix.app.data.TabItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A pick in a tab group's strip ([ScreenContent3], mode 0, the only one built). Picking the tab
 * already shown ([page]) scrolls its list to the top; another tab becomes the group's remembered
 * tab in [navigator] (group id -> tab key).
 */
class ScreenLambda(
    private val page: String?,
    private val scope: CoroutineScope,
    private val navigator: SnapshotStateMap<String, String>,
    private val tab: TabItem,
    private val params: LinkedHashMap<String, LazyListState>,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : (String) -> Unit {
    override fun invoke(picked: String) {
        if (picked == page) {
            // A key without a list state (an extension tab) does nothing.
            scope.launch { cacheLookupCoroutine(params, picked) }
        } else {
            navigator[tab.id] = picked
        }
    }
}
