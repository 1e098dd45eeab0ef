/*
 * Edits one rule draft held in remembered state and hands it back on save. Each section lambda
 * reads the draft and writes back a copy with one field changed, and RuleSections lays the
 * sections out. The final button passes a snapshot to onChange and, when onSubmit is given, runs
 * onSubmit in a coroutine before closing. The kind picks the accent colours, the placeholder and
 * the default icon.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.sybenix.app.data.Decay
import com.sybenix.app.data.Meta
import com.sybenix.app.data.Rule
import app.main.DecayMath
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null rule means a new one is being created. Kind "acc" switches the styling. A non-null title
 * replaces the default heading.
 */
@Composable
fun ruleEditor(
    vm: MainViewModel,
    rule: Rule?,
    kind: String,
    onClose: () -> Unit,
    onSubmit: (suspend (RuleDraft) -> Unit)? = null,
    onChange: ((RuleDraft) -> Unit)? = null,
    title: String? = null,
    preset: RulePreset? = null,
) {
    // Decides both the button label and whether saving launches a coroutine.
    val withoutSubmit = onSubmit == null
    // Text comes from LocalCallStrings, so a provider must be in scope above this editor.
    val strings = LocalCallStrings.current
    // Only kind "acc" uses the accumulating name placeholder, the star icon and the secondary
    // accent.
    val isAccumulating = kind == "acc"
    // Remembered without a key, so the draft is seeded once when the editor first composes. A
    // different rule passed in later does not reset it while the editor stays composed.
    val draft = remember {
        mutableStateOf(
            if (rule != null) {
                // The inverse percent is seeded from rate as a whole percent only in exponential
                // mode, e.g. 0.25 becomes 25. Every other mode starts from 70.
                val inversePercent = if (rule.mode == "exponential") Math.round(rule.rate * 100).toDouble() else 70.0
                // Arguments are positional, so their order must follow the constructor's parameter
                // order.
                RuleDraft(
                    rule.kind,
                    rule.name,
                    rule.icon,
                    rule.mode,
                    rule.amount,
                    rule.rate,
                    rule.cap,
                    rule.delay,
                    inversePercent,
                    rule.locked,
                    rule.priority,
                    rule.limit,
                    rule.enabled,
                    rule.periodUnit,
                    rule.decayUnit,
                )
            } else {
                // Every kind other than "acc" starts with the storm icon.
                val icon = if (isAccumulating) "star" else "storm"
                // A new rule starts constant with amount 50, zero rate, cap and delay, enabled,
                // and with both units in days.
                RuleDraft(kind, "", icon, "constant", 50.0, 0.0, 0.0, 0, 70.0, false, 0, null, true, "d", "d")
            },
        )
    }
    // True while the icon grid is open. Picking an icon closes it again.
    val showIcons = remember { mutableStateOf(false) }
    // Guards the save button while onSubmit runs.
    val saving = remember { mutableStateOf(false) }
    // Tied to this composition. If the editor leaves composition during a save, the coroutine is
    // cancelled, so neither the flag reset nor onClose runs.
    val scope = rememberCoroutineScope()
    // A null meta gives an empty label list, which hides the chip block below.
    val meta: Meta? = vm.meta()
    val labels = meta?.labels ?: emptyList()
    // Each slot copies only its own field into the draft, so edits made in other sections are
    // kept.
    val sections = RuleSections(
        {
            // Tapping the icon pill opens or closes the grid.
            PillButton(draft.value.icon) { showIcons.value = !showIcons.value }
            if (showIcons.value) {
                // Choosing a symbol stores it and closes the grid in the same tap.
                SymbolGrid(draft.value.icon, strings.iconChoices) {
                    draft.value = draft.value.copy(icon = it)
                    showIcons.value = false
                }
            }
        },
        {
            // The placeholder follows the kind, matching the accent chosen below.
            TextPill(draft.value.name, if (isAccumulating) strings.accNamePlaceholder else strings.ruleNamePlaceholder) {
                // Every keystroke replaces the draft with a copy.
                draft.value = draft.value.copy(name = it)
            }
        },
        { NumberPill(draft.value.amount) { draft.value = draft.value.copy(amount = it) } },
        {
            // Changing the mode here does not reseed inversePercent. A rule switched to
            // exponential keeps the value it already had, for example 70.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // When editing, the rule's stored mode is shown above the dropdown for reference.
                if (rule != null) Text(rule.mode, style = AppType.caption)
                // The selected option string is stored as the mode as it is.
                OptionDropdown(draft.value.mode, strings.decayKinds) { draft.value = draft.value.copy(mode = it) }
            }
        },
        { NumberPill(draft.value.rate) { draft.value = draft.value.copy(rate = it) } },
        { NumberPill(draft.value.cap) { draft.value = draft.value.copy(cap = it) } },
        { NumberPill(draft.value.inversePercent) { draft.value = draft.value.copy(inversePercent = it) } },
        {
            // The amount and the unit are written in one copy, so they always change together.
            IntervalPicker(
                draft.value.delay,
                draft.value.periodUnit,
                intervalDays,
                { amount, unit -> strings.intervalLabel(amount, unit) },
                { amount, unit -> draft.value = draft.value.copy(delay = amount, periodUnit = unit) },
            )
        },
    )
    // Both colours switch together on isAccumulating.
    AccentSurface(
        if (isAccumulating) ColorPalette.secondary else ColorPalette.primary,
        Color(if (isAccumulating) 0xFF17302C else 0xFF33172A),
    ) {
        // imePadding keeps the lower fields and the save button above the keyboard while typing.
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Back closes without calling onChange or onSubmit, so unsaved edits are dropped.
            PillButton(strings.backAction, onClose)
            // The heading is drawn in the accent provided by AccentSurface.
            Text(title ?: strings.ruleTitle, style = titleStyle(LocalAccent.current))
            // Draws the eight slots built above.
            sections.Content()
            // The chip block is skipped when there are no labels, so no empty panel is drawn.
            if (labels.isNotEmpty()) {
                // Labels are passed together with the kind.
                LabeledChips(kind, labels)
            }
            // Without onSubmit the button only applies the draft through onChange, so it is
            // labelled Apply.
            PillButton(if (withoutSubmit) strings.applyAction else strings.saveAction) {
                // Taps are ignored while a submit is in flight, so one draft launches at most one
                // onSubmit at a time.
                if (!saving.value) {
                    // Only this snapshot is passed on, so edits made while saving do not change
                    // what onSubmit receives.
                    val current = draft.value
                    // onChange runs synchronously, before any save starts, and it runs in both
                    // modes.
                    onChange?.invoke(current)
                    // Which path runs depends only on whether onSubmit was passed in.
                    if (onSubmit != null) {
                        // The flag is set before launch and cleared only after onSubmit returns,
                        // just before the editor closes.
                        saving.value = true
                        // The editor stays open and the button stays blocked until onSubmit
                        // returns.
                        scope.launch {
                            onSubmit(current)
                            saving.value = false
                            // Closing comes after the flag is cleared.
                            onClose()
                        }
                    } else {
                        // Without onSubmit, the editor closes right after applying the draft.
                        onClose()
                    }
                }
            }
        }
    }
}
