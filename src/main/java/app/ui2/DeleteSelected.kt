package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.main.MainViewModel
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The selection sheet's delete: hides the sheet at once, then removes the [selected] rules from
 * the group in one bulk request ([BulkRuleRemoveJob], which reports the counts and raises
 * [refreshTick]). Once it went through, the selection ends.
 */
internal fun deleteSelected(
    conversationId: Int,
    sheetVisible: MutableState<Boolean>,
    selectionMode: MutableState<Boolean>,
    refreshTick: MutableIntState,
    scope: CoroutineScope,
    selected: ArrayList<*>,
    viewModel: MainViewModel,
    strings: AppStrings,
) {
    sheetVisible.value = false
    val rules = ArrayList(selected.filterIsInstance<RuleDetail>())
    scope.launch {
        val removed = mutableStateOf<Any?>(rules)
        BulkRuleRemoveJob(viewModel, conversationId, rules, strings, removed, refreshTick)
        if (removed.value != rules) {
            selected.clear()
            selectionMode.value = false
        }
    }
}
