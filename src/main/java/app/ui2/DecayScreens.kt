/*
 * Compose widgets for editing and previewing a Decay value, plus shared pill-shaped inputs,
 * pickers and number formatting. Many widgets take their colour from LocalAccent, and
 * AccentSurface, DecayPreview and RuleCard provide it, so a widget uses the accent of whichever
 * provider wraps it. decayEditor copies a Decay into local states and lets NumberPill,
 * OptionDropdown and switches edit them. DecayUpdateAction then builds a new Decay from those
 * states when the user saves. decayProgression and formatNumber turn a Decay into a line of
 * projected values that uses a decimal comma.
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
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import app.main.ValueFormatter
import app.main.MainViewModel
import app.icons.AppIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Accent colour of the surrounding editor surface. */
val LocalAccent = staticCompositionLocalOf { Color.White }

/**
 * Shared base for titleStyle, which adds the colour and semibold weight to this larger body style.
 */
val TitleTextStyle: TextStyle = AppTextStyles.body.copy(fontSize = 20.sp, lineHeight = 26.sp)

/**
 * Preset day counts, starting at zero; this list and the next differ only in whether 10 is
 * included.
 */
val intervalDays = listOf(0, 1, 2, 3, 5, 7, 10, 14, 30)

val shortIntervalDays = listOf(0, 1, 2, 3, 5, 7, 14, 30)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipFlow(content: ChipFlowScope.() -> Unit) {
    // A fresh scope is made on every composition and is never remembered, so items from an earlier
    // pass cannot pile up.
    val scope = ChipFlowScope()
    // Running content only registers item lambdas into scope.items; nothing is drawn until the
    // FlowRow below calls them in registration order.
    scope.content()
    FlowRow(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        scope.items.forEach { item -> item() }
    }
}

@Composable
private fun CatalystKindSelector(
    strings: AppStrings,
    catalystMode: MutableState<String>,
    catalystA: MutableState<Double>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The chosen kind is stored as the raw option value, so the "none", "inverse" and
        // "exponential" checks elsewhere compare against whatever strings.decayKinds holds.
        OptionDropdown(catalystMode.value, strings.decayKinds) { kind -> catalystMode.value = kind }
        // Coefficient A is editable only for a kind other than "none"; its last value stays in
        // catalystA while hidden and is still saved.
        if (catalystMode.value != "none") {
            NumberPill(catalystA.value) { catalystA.value = it }
        }
    }
}

@Composable
private fun DecayUpdateAction(
    strings: AppStrings,
    onClose: () -> Unit,
    onSubmit: (suspend (Decay) -> Unit)?,
    onChange: ((Decay) -> Unit)?,
    isPublic: MutableState<Boolean>,
    scope: CoroutineScope,
    base: MutableState<Double>,
    threshold: MutableState<Double>,
    catalystMode: MutableState<String>,
    catalystA: MutableState<Double>,
    catalystB: MutableState<Double>,
    tonight: MutableState<Double>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(12.dp).clickable {
            // For "inverse", B is not taken from its own pill but from tonight divided by 100. For
            // example, tonight 42 gives catalystB 0.42. Other kinds save catalystB as it stands.
            val updated = Decay(
                base = base.value,
                threshold = threshold.value,
                catalystMode = catalystMode.value,
                catalystA = catalystA.value,
                catalystB = if (catalystMode.value == "inverse") tonight.value / 100 else catalystB.value,
                isPublic = isPublic.value,
            )
            // onChange runs synchronously before any submission, so a listener sees the new Decay
            // even when onSubmit is still pending or fails.
            onChange?.invoke(updated)
            if (onSubmit != null) {
                // Closing waits until the suspending submit returns, and the coroutine lives in
                // the editor's remembered scope, so it is cancelled if the editor leaves
                // composition first.
                scope.launch {
                    onSubmit(updated)
                    onClose()
                }
            } else {
                // With no onSubmit, saving only reports through onChange (if given) and closes at
                // once.
                onClose()
            }
        },
    ) {
        Text(
            strings.saveAction,
            color = ColorPalette.pulse,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
            maxLines = 1,
        )
    }
}

/**
 * Every state below is seeded once by remember, so a later change to the decay argument does not
 * reset fields the user is editing.
 */
@Composable
fun decayEditor(
    vm: MainViewModel,
    decay: Decay,
    onClose: () -> Unit,
    onSubmit: (suspend (Decay) -> Unit)? = null,
    title: String? = null,
    subtitle: String? = null,
    onChange: ((Decay) -> Unit)? = null,
) {
    val strings = LocalStrings.current

    val text = remember { mutableStateOf(subtitle ?: "") }
    val isPublic = remember { mutableStateOf(decay.isPublic) }
    val follow = remember { mutableStateOf(false) }

    val base = remember { mutableStateOf(decay.base) }
    val threshold = remember { mutableStateOf(decay.threshold) }
    val catalystMode = remember { mutableStateOf(decay.catalystMode) }
    val catalystA = remember { mutableStateOf(decay.catalystA) }
    // B is only carried over for "exponential"; any other kind starts the field at 1.5.
    val catalystB = remember { mutableStateOf(if (decay.catalystMode == "exponential") decay.catalystB else 1.5) }
    // For "inverse", B is shown as a rounded percentage. For example, 0.425 rounds to 43, and
    // saving turns it back into 0.43, so sub-percent precision is lost. Other kinds start at 70.
    val tonight = remember { mutableStateOf(if (decay.catalystMode == "inverse") Math.round(decay.catalystB * 100).toDouble() else 70.0) }
    val scope = rememberCoroutineScope()
    // Each slot lambda reads and writes this editor's own states, so edits made inside the
    // sections reach the same values DecayUpdateAction packs on save.
    val sections = DecaySections(
        { Spacer(Modifier.height(8.dp)) },
        { NumberPill(base.value) { base.value = it } },
        { NumberPill(threshold.value) { threshold.value = it } },
        { CatalystKindSelector(strings, catalystMode, catalystA) },
        { NumberPill(catalystA.value) { catalystA.value = it } },
        { NumberPill(catalystB.value) { catalystB.value = it } },
        { NumberPill(tonight.value) { tonight.value = it } },
        4,
    )
    // Provides the primary accent to everything inside, which is why
    // titleStyle(LocalAccent.current) below resolves to ColorPalette.primary.
    AccentSurface(ColorPalette.primary, Color(0xFF33172A)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Tapping back only calls onClose; the edited states are dropped without reaching
            // onChange or onSubmit.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(12.dp).clickable(onClick = onClose)) { AppIcon("ui_back", 20.dp, tint = ColorPalette.pulse); Text(strings.backAction, color = ColorPalette.pulse, style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold), maxLines = 1) }
            Column(
                modifier = Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(title ?: strings.orbitTitle, style = titleStyle(LocalAccent.current))
                Text(
                    subtitle ?: strings.orbitSubtitle,
                    color = ColorPalette.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Bound to its own text state, which DecayUpdateAction does not receive.
                TextPill(text.value, strings.orbitTitlePlaceholder) { text.value = it }
                sections.Content()
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            strings.visibility,
                            color = ColorPalette.subtitle,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(
                            if (isPublic.value) strings.hearElsewhere else strings.staysPrivate,
                            color = ColorPalette.muted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Switch(
                        checked = isPublic.value,
                        onCheckedChange = { isPublic.value = it },
                        colors = SwitchDefaults.colors(checkedTrackColor = ColorPalette.pulse),
                    )
                }
                // The follow switch only appears while the decay is public; its state survives
                // toggling visibility off and on.
                if (isPublic.value) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                strings.followOrbitTitle,
                                color = ColorPalette.subtitle,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Text(
                                strings.followOrbitSubtitle,
                                color = ColorPalette.muted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Switch(
                            checked = follow.value,
                            onCheckedChange = { follow.value = it },
                            colors = SwitchDefaults.colors(checkedTrackColor = ColorPalette.pulse),
                        )
                    }
                }
                DecayUpdateAction(
                    strings = strings,
                    onClose = onClose,
                    onSubmit = onSubmit,
                    onChange = onChange,
                    isPublic = isPublic,
                    scope = scope,
                    base = base,
                    threshold = threshold,
                    catalystMode = catalystMode,
                    catalystA = catalystA,
                    catalystB = catalystB,
                    tonight = tonight,
                )
            }
        }
    }
}

@Composable
fun DecayPreview(decay: Decay) {
    val strings = LocalStrings.current
    // Overrides the accent for this subtree only, so the progression text is drawn in the primary
    // colour whatever surrounds the preview.
    CompositionLocalProvider(LocalAccent provides ColorPalette.primary) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(strings.orbitTitle, style = AppTextStyles.caption)
            // For example, base 10 with kind "none" shows the base five times, separated by the
            // arrow-like separator.
            Text(decayProgression(decay), color = LocalAccent.current, style = AppTextStyles.body)
        }
    }
}

@Composable
fun Pill(onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    val accent = LocalAccent.current
    // Modifier order matters here: the clip comes first, so both the background and the underline
    // drawn later are limited to the shape with rounded top corners and a square bottom.
    val modifier = Modifier
        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        .background(Color(0x14FFFFFF))
        .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    Box(
        modifier = modifier
            .drawBehind {
                // accent underline along the bottom edge
                drawLine(accent, Offset(0f, size.height), Offset(size.width, size.height), strokeWidth = 2.dp.toPx())
            }
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun SymbolGrid(selected: String, options: List<String>, onPick: (String) -> Unit) {
    val showCustom = remember { mutableStateOf(false) }
    val custom = remember { mutableStateOf<String?>(null) }
    val accent = LocalAccent.current
    // The grid has a fixed height of 292dp, so long option lists scroll inside it. Adaptive 52dp
    // columns let the column count follow the available width.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(52.dp),
        modifier = Modifier.fillMaxWidth().height(292.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(options) { option ->
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (option == selected) accent.copy(alpha = 0.3f) else Color.Transparent)
                    .clickable { onPick(option) },
                contentAlignment = Alignment.Center,
            ) {
                Text(option)
            }
        }
        // A trailing extra cell after all options opens the custom-symbol dialog instead of
        // picking a value.
        item {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { showCustom.value = true },
                contentAlignment = Alignment.Center,
            ) {
                AppIcon("ui_plus", 24.dp, tint = accent)
            }
        }
    }
    if (showCustom.value) {
        SymbolInputDialog(
            { custom.value = it },
            {
                showCustom.value = false
                custom.value?.let(onPick)
            },
        )
    }
}

@Composable
fun PillButton(text: String, onClick: () -> Unit) {
    Pill(onClick) {
        Text(text, color = LocalAccent.current, style = AppTextStyles.caption)
    }
}

@Composable
fun LabelPickerSheet(
    vm: MainViewModel,
    selected: String?,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val strings = LocalStrings.current
    SheetDialog(onDismiss) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
            Text(selected ?: strings.orbitTitle, style = titleStyle(ColorPalette.primary))
            // A missing meta is treated as having no labels, so the sheet then shows only its
            // title.
            val labels = vm.meta.value?.labels ?: emptyList()
            // Picking a label calls onPick but does not dismiss the sheet; the caller decides
            // whether to call onDismiss.
            labels.forEach { label -> PillButton(label) { onPick(label) } }
        }
    }
}

@Composable
fun NumberPill(value: Double, onValueChange: (Double) -> Unit) {
    val accent = LocalAccent.current
    // The text is seeded once from the first value, so later changes to value from outside are not
    // shown while this pill stays composed.
    val text = remember { mutableStateOf(formatNumber(value)) }
    Pill {
        val style = AppTextStyles.body.copy(color = accent)
        // The raw text is always kept so partial input such as "1," or "-" can be typed, but
        // onValueChange fires only when the text parses. A comma is read as the decimal point, so
        // "1,5" reports 1.5.
        BasicTextField(
            value = text.value,
            onValueChange = { input ->
                text.value = input
                input.replace(',', '.').toDoubleOrNull()?.let(onValueChange)
            },
            singleLine = true,
            textStyle = style,
            cursorBrush = SolidColor(accent),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.width(measuredWidth(text.value, style, 32.dp)),
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LabeledChips(label: String, items: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0x4D000000))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(label, style = AppTextStyles.caption)
        Spacer(Modifier.height(6.dp))
        // Chips wrap onto new lines, with 6dp between chips in a line and 4dp between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            items.forEach { item ->
                Pill { Text(item, style = AppTextStyles.caption) }
            }
        }
    }
}

@Composable
fun RuleCard(rule: Rule) {
    val strings = LocalStrings.current
    // Account rules use the secondary colour and all others the primary; the provider passes this
    // choice on to any pill inside.
    val accent = if (rule.isAccount) ColorPalette.secondary else ColorPalette.primary
    CompositionLocalProvider(LocalAccent provides accent) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // An empty name falls back to the localized rule title.
            Text(rule.name.ifEmpty { strings.ruleTitle }, style = titleStyle(accent))
            Text(formatNumber(rule.amount), style = AppTextStyles.caption)
        }
    }
}

@Composable
fun <T> OptionDropdown(selected: T, options: List<T>, onSelect: (T) -> Unit) {
    val accent = LocalAccent.current
    val expanded = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Pill(onClick = { expanded.value = true }) {
            // Options are shown through toString, so T should render readably; the highlight below
            // uses equality with selected.
            Text(selected.toString(), color = accent, style = AppTextStyles.caption)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            containerColor = ColorPalette.menuBackground,
        ) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.toString(), color = if (option == selected) accent else Color.Unspecified) },
                    onClick = {
                        expanded.value = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

@Composable
fun AccentSurface(accent: Color, background: Color, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAccent provides accent) {
        Box(Modifier.fillMaxSize().background(background)) {
            content()
        }
    }
}

@Composable
fun TextPill(value: String, placeholder: String, onValueChange: (String) -> Unit) {
    val accent = LocalAccent.current
    Pill {
        Box {
            // The placeholder is drawn under the text field in the same Box and only while value
            // is empty, so it disappears with the first character.
            if (value.isEmpty()) {
                Text(placeholder, style = AppTextStyles.caption)
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = AppTextStyles.body.copy(color = accent),
                cursorBrush = SolidColor(accent),
            )
        }
    }
}

@Composable
fun IntervalPicker(
    amount: Int,
    unit: String,
    options: List<Int>,
    label: (Int, String) -> String,
    onPick: (Int, String) -> Unit,
) {
    val strings = LocalStrings.current
    val accent = LocalAccent.current
    val expanded = remember { mutableStateOf(false) }
    val showCustom = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Pill(onClick = { expanded.value = true }) {
            Text(label(amount, unit), color = accent, style = AppTextStyles.caption)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            containerColor = ColorPalette.menuBackground,
        ) {
            // Each preset keeps the current unit; only the amount comes from options.
            options.forEach { days ->
                DropdownMenuItem(
                    text = { Text(label(days, unit), color = if (days == amount) accent else Color.Unspecified) },
                    onClick = {
                        expanded.value = false
                        onPick(days, unit)
                    },
                )
            }
            DropdownMenuItem(
                text = { Text(strings.customAction) },
                onClick = {
                    expanded.value = false
                    showCustom.value = true
                },
            )
        }
    }
    if (showCustom.value) {
        // These states are remembered inside the showCustom branch, so they are discarded when the
        // dialog closes and reseeded from the current amount and unit each time it opens. An
        // amount of 0 starts the field empty.
        val amountText = remember { mutableStateOf(if (amount > 0) amount.toString() else "") }
        val unitText = remember { mutableStateOf(unit) }
        Dialog(onDismissRequest = { showCustom.value = false }) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
                // Non-digit characters are removed as typed, so the field never holds a sign or a
                // separator.
                TextPill(amountText.value, strings.amountHint) { input -> amountText.value = input.filter { it.isDigit() } }
                TextPill(unitText.value, strings.unitHint) { unitText.value = it }
                PillButton(strings.saveAction) {
                    // Empty input, or digits too long for an Int, give null, and the pick falls
                    // back to 0. For example, "99999999999" saves 0.
                    onPick(amountText.value.toIntOrNull() ?: 0, unitText.value)
                    showCustom.value = false
                }
            }
        }
    }
}

@Composable
fun measuredWidth(text: String, style: TextStyle, minWidth: Dp): Dp {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The measurement is cached per text and style; TextStyle compares by value, so a style copied
    // on each recomposition still reuses the cache.
    val widthPx = remember(text, style) { measurer.measure(text, style).size.width }
    // 4dp is added on top of the measured text width to leave room for the cursor. For example,
    // text measured at 20dp gives 24dp, and the 32dp minimum then wins.
    val measured = with(density) { widthPx.toDp() } + 4.dp
    return if (minWidth < measured) measured else minWidth
}

fun titleStyle(color: Color): TextStyle =
    TitleTextStyle.copy(color = color, fontWeight = FontWeight.SemiBold)

/** Base value followed by the projected values of the next four steps. */
fun decayProgression(decay: Decay): String {
    // The base is listed first and is also added to every projected step, so each step shows base
    // plus projection and not the projection alone.
    val base = decay.base
    val start = listOf(base)
    val steps = (1..4).map { step ->
        val offset = if (decay.catalystMode == "none") {
            0.0
        } else {
            // For every kind except "none", ValueFormatter.projectValue gives the offset from the
            // kind, both coefficients and the step number, 1 to 4.
            ValueFormatter.projectValue(decay.catalystMode, decay.catalystA, decay.catalystB, step)
        }
        offset + base
    }
    return (start + steps).joinToString("  \u203a  ") { formatNumber(it) }
}

/** Whole numbers without decimals, others with a decimal comma. */
fun formatNumber(value: Double): String {
    // A whole value, including negative ones, prints without a fraction. For example, 3.0 gives
    // "3" and 2.5 gives "2,5". NaN and infinities fail this test and fall through to toString.
    if (value % 1.0 == 0.0) {
        return value.toLong().toString()
    }
    // Only the dot is swapped, so values that Double.toString writes in exponent form keep that
    // form. For example, 0.00001 gives "1,0E-5".
    return value.toString().replace('.', ',')
}
