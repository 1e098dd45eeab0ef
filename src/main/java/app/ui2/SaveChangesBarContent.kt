/*
 * Feeds a SaveChangesBar with two values: whether the edited list differs from items, and whether
 * a save is running. Its save action is routed to viewModel.saveChanges.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

internal class SaveChangesBarContent(
    private val viewModel: MainViewModel,
    private val items: ArrayList<*>,
    private val scope: CoroutineScope,
    private val listState: MutableState<List<*>>,
    private val strings: Strings,
    private val isSaving: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // List equality compares element by element and depends on order, so [a, b] against [b, a]
        // counts as a change.
        val hasChanges = listState.value != items
        val saving = isSaving.value
        SaveChangesBar(viewModel, hasChanges, saving) {
            viewModel.saveChanges(scope, strings, isSaving, listState)
        }
    }
}
