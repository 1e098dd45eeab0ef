package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator

/** The settings rows, key and icon, in order; [TabNavigator.navigate] opens each key's screen. */
val settingsRows: List<Pair<String, String>> = listOf(
    "account" to "ui_user",
    "privacy" to "ui_lock",
    "security" to "ui_key",
    "garage" to "ui_car",
    "shop" to "ui_shop",
    "wallet" to "ui_wallet",
    "app" to "ui_gear",
    "tabs" to "ui_tabs",
    "banners" to "ui_image",
    "help" to "ui_help",
)

/** The screen each settings row opens. */
fun settingsScreen(key: String): Screen = when (key) {
    "account" -> Screen.Account
    "privacy" -> Screen.Privacy
    "security" -> Screen.Recovery
    "garage" -> Screen.Garage
    "shop" -> Screen.Shop
    "wallet" -> Screen.Wallet
    "help" -> Screen.Help
    else -> Screen.SettingsSection(key)
}

/** A settings row's title and the line under it. */
@Composable
fun settingsRowLabels(key: String): Pair<String, String> {
    val strings = LocalStrings.current
    val title = when (key) {
        "account" -> strings.accountTitle()
        "privacy" -> strings.privacyTitle()
        "security" -> strings.securityTitle()
        "garage" -> strings.garageTitle()
        "shop" -> strings.shopTitle()
        "wallet" -> strings.walletTitle()
        "tabs" -> strings.tabLayoutTitle()
        "banners" -> strings.bannersTitle()
        "help" -> strings.helpTitle()
        else -> strings.languageLabel()
    }
    return title to strings.settingsRowHint(key)
}

/** The settings (the profile's gear): a card of rows, each opening its screen. */
@Composable
fun SettingsListScreen(vm: MainViewModel) {
    val state = vm.getState() ?: return
    val navigator = LocalTabNavigator.current
    val stateHolder = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        TopBarWithBack(LocalStrings.current.settingsTitle(), onBack = navigator.pop)
        Column(Modifier.padding(16.dp)) {
            // A locked security row is left out.
            PxCardContent(state, true, navigator, stateHolder, 1)()
        }
    }
}
