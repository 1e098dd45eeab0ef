/*
 * Renders the wallet screen as a column filling the available space with 20 dp padding, showing
 * only the localized wallet title in the title style.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel

/** The wallet: the code says no more than its title. */
@Composable
fun WalletScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize().padding(20.dp)) {
        Text(LocalStrings.current.walletTitle(), style = AppTextStyles.title)
    }
}
