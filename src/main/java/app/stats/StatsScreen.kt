/*
 * Fills the screen with a column whose only child is an empty text in the title style.
 */
package app.stats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

@Composable
fun StatsScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}
