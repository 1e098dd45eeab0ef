package accessory

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp

/** The row beside a text field that edits its [value]; the app offers no accessory actions, so it stays empty. */
@Composable
fun InputAccessory(value: TextFieldValue, padding: Dp, onChange: (TextFieldValue) -> Unit) {
    Row(Modifier.padding(start = padding)) {}
}
