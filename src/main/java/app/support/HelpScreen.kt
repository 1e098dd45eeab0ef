/*
 * Shows the localized help title in the title style, inside a full-size column padded 20dp on
 * every side.
 */
package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

/** Help: the code says no more than its title. */
@Composable
fun HelpScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize().padding(20.dp)) {
        // LocalStrings is read here during composition, so the title follows the current strings.
        Text(LocalStrings.current.helpTitle(), style = AppTextStyles.title)
    }
}
