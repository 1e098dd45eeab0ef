package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** What a [ChipFlow] collects: its chips, in the order they were added. */
class ChipFlowScope {
    val items = mutableListOf<@Composable () -> Unit>()

    fun item(content: @Composable () -> Unit) {
        items += content
    }
}

/**
 * The decay editor's fields: the [header] on top, then base, threshold, the catalyst kind, its
 * amounts and the tonight percent, [spacing] dp apart.
 */
class DecaySections(
    val header: @Composable () -> Unit,
    val base: @Composable () -> Unit,
    val threshold: @Composable () -> Unit,
    val catalystKind: @Composable () -> Unit,
    val catalystA: @Composable () -> Unit,
    val catalystB: @Composable () -> Unit,
    val tonight: @Composable () -> Unit,
    val spacing: Int,
) {
    @Composable
    fun Content() {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.dp)) {
            header()
            base()
            threshold()
            catalystKind()
            catalystA()
            catalystB()
            tonight()
        }
    }
}

/** A dialog on the sheet background, closed by [onDismiss]. */
@Composable
fun SheetDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Box(Modifier.background(ColorPalette.sheetBackground, RoundedCornerShape(16.dp))) {
            content()
        }
    }
}

/** Free-form symbol entry: each edit goes to [onInput]; Save or dismissing calls [onDone]. */
@Composable
fun SymbolInputDialog(onInput: (String) -> Unit, onDone: () -> Unit) {
    val strings = LocalStrings.current
    val text = remember { mutableStateOf("") }
    SheetDialog(onDone) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
            TextPill(text.value, strings.customAction) {
                text.value = it
                onInput(it)
            }
            PillButton(strings.saveAction, onDone)
        }
    }
}
