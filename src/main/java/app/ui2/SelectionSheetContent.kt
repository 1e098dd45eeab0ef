package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.SelectionSheetContent(
    conversationId: Int,
    sheetVisible: MutableState<Boolean>,
    selectionMode: MutableState<Boolean>,
    refreshTick: MutableIntState,
    scope: CoroutineScope,
    selected: ArrayList<*>,
    viewModel: MainViewModel,
    strings: AppStrings,
) {
    // The title and the delete label both read selected.size, so they always show the same count.
    Text(strings.selectionTitle(selected.size), style = AppTextStyles.title.copy(fontSize = 20.sp))
    Text(strings.selectionBody(), style = AppTextStyles.body)
    // Both buttons take weight 1f, so they split the row evenly.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Cancel only hides the sheet; selection mode and the selected items stay as they are.
        ActionButton(
            strings.cancel, Modifier.weight(1f), ButtonVariant.Ghost,
            onClick = { sheetVisible.value = false },
        )
        ActionButton(
            strings.deleteLabel(selected.size), Modifier.weight(1f), ButtonVariant.Danger,
            onClick = {
                deleteSelected(
                    conversationId, sheetVisible, selectionMode, refreshTick, scope, selected, viewModel, strings,
                )
            },
        )
    }
}
