/*
 * Renders an action sheet body inside a Column. It shows a title, the amount in compact form, a
 * note field and a full-width danger button with a two-step confirm. A first handled press sets
 * dateToggle to true, which swaps the button label for a confirm prompt. A second press launches
 * viewModel.submit in scope and then calls onSave. Any edit to the note sets dateToggle back to
 * false, so a confirmation that was already armed has to be armed again.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionSheetContent(
    val strings: Strings,
    val amount: Double,
    val disabled: Boolean,
    val dateMillis: Long?,
    val scope: CoroutineScope,
    val viewModel: AppActions,
    val onSave: () -> Unit,
    val noteState: MutableState<String>,
    val dateToggle: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(strings.actionSheetTitle(), style = AppType.title.copy(fontSize = 20.sp))
        val amountText = strings.amountLine(ValueFormatter.formatCompact(amount))
        Text(amountText, style = AppType.body)
        PxTextField(
            noteState.value,
            { t ->
                noteState.value = t
                // Resetting here means the text the user confirms is always the text that was
                // showing when they armed the confirm.
                dateToggle.value = false
            },
            maxLines = 3,
        )
        if (!disabled && noteState.value.length > 0) {
            Text(strings.noteWarning(), style = AppType.body.copy(color = AppColors.danger))
        }
        // A null dateMillis is formatted as 0L, the epoch, while submit still receives the null.
        val dateLabel = if (dateToggle.value) strings.confirmPrompt() else strings.actionLabel(ValueFormatter.formatTimestamp(dateMillis ?: 0L))
        PxButton(
            dateLabel,
            Modifier.fillMaxWidth().alpha(if (!disabled) 0.4f else 1.0f),
            PxButtonStyle.Danger,
            onClick = {
                if (disabled) {
                    if (dateToggle.value) {
                        scope.launch {
                            viewModel.submit(dateMillis)
                            // onSave runs in the same coroutine after submit returns, so if submit
                            // throws, onSave is skipped.
                            onSave()
                        }
                    } else {
                        dateToggle.value = true
                    }
                }
            },
        )
    }
}
