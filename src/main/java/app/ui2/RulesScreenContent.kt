/*
 * Draws one of three small Compose fragments chosen by kind. Its inputs arrive as loosely typed
 * constructor parameters that each branch casts to the types it needs. Kind 0 shows two label
 * buttons that pass scope, view model, user card and selection to ActionWidgets. Kind 1 shows a
 * card with a numeric field, two unit chips and a submit button. Any other kind shows the settings
 * save button. selection, callback, repository and payload mean different things in each branch,
 * so the values a caller passes must match the kind.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui3.ActionWidgets
import app.ui2.SettingsScreens
import app.main.MainViewModel
import app.ui2.AppStrings
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope

/**
 * Every parameter except kind and strings defaults to null. Every branch reads strings, and the
 * casts below need non-null values of that branch's types.
 */
internal class RulesScreenContent(
    private val kind: Int,
    private val strings: AppStrings,
    private val selection: MutableState<*>? = null,
    private val callback: Any? = null,
    private val repository: Any? = null,
    private val payload: Any? = null
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke() {
        when (kind) {
            0 -> {
                // For kind 0, callback is the CoroutineScope, repository the MainViewModel and
                // payload the UserCard. selection must be non-null or the !! throws.
                val scope = callback as CoroutineScope
                val viewModel = repository as MainViewModel
                val state = payload as UserCard
                val selection = selection!!
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    ActionWidgets.showLabelButton(
                        label = strings.sectionTitle(),
                        firstSection = true,
                        onClick = remember(scope, viewModel, state) {
                            { ActionWidgets.showOnFirst(scope, viewModel, state, selection) }
                        }
                    )
                    ActionWidgets.showLabelButton(
                        label = strings.sectionSubtitle(),
                        firstSection = false,
                        onClick = remember(scope, viewModel, state) {
                            { ActionWidgets.showOnSecond(scope, viewModel, state, selection) }
                        }
                    )
                }
            }
            1 -> {
                // For kind 1, selection holds the typed text and repository the chosen unit. A
                // chip counts as chosen only when the unit value equals its key, "h" or "d".
                val text = selection as MutableState<String>
                val unit = repository as MutableState<String>
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.card)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    Text(
                        text = strings.dialogTitle(),
                        style = AppTypography.heading.copy(fontSize = 18.sp)
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(Modifier.weight(1f)) {
                            TextInputField(
                                value = text.value,
                                onValueChange = remember { { text.value = it } },
                                helper = "0–365",
                                keyboardType = KeyboardType.Number
                            )
                        }
                        // Each pair links the key stored in the unit state to its visible label.
                        // Tapping a chip writes its key, which highlights it with the accent
                        // background and white text.
                        for ((value, label) in listOf(
                            "h" to strings.hashtagFilter(),
                            "d" to strings.dayFilter()
                        )) {
                            Box(
                                Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (unit.value == value) AppColors.accent else AppColors.chip)
                                    .clickable(onClick = remember(value) { { unit.value = value } })
                                    .padding(horizontal = 12.dp, vertical = 10.dp)
                            ) {
                                Text(
                                    text = label,
                                    style = AppTypography.label.copy(
                                        color = if (unit.value == value) Color.White else AppColors.accent
                                    )
                                )
                            }
                        }
                    }
                    ActionButton(
                        text = strings.footerLabel(),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = remember(callback) {
                            { submitDuration(callback as (String, String) -> Unit, payload as MutableState<*>, text, unit) }
                        }
                    )
                }
            }
            else -> {
                val scope = callback as CoroutineScope
                val viewModel = repository as MainViewModel
                // For other kinds, selection is the enabled flag, payload the rules (an empty list
                // sets hasRules to false) and callback the scope passed to saveRules.
                val rules = payload as app.data.RulesPayload
                val enabled = selection as MutableState<Boolean>
                SettingsScreens.SaveButton(
                    repository = viewModel,
                    hasRules = rules.rules.isNotEmpty(),
                    enabled = enabled.value,
                    onClick = remember(scope, viewModel, rules, strings) {
                        { saveRules(scope, viewModel, rules, strings, enabled) }
                    }
                )
            }
        }
    }
}
