/*
 * Shows a private-account switch whose state is held locally and saved on every toggle by
 * launching SaveSettingsEffect2 with a one-key JSON object in the screen's coroutine scope.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Privacy: the private account switch, saved at once as the settings' "private". */
@Composable
fun PrivacyScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // Read once and remembered, so later view model changes do not reset it; false when the state
    // or its user is null.
    val private = remember { mutableStateOf(vm.getState()?.user?.`private` ?: false) }
    val saving = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(strings.privacyTitle(), style = AppTextStyles.title)
        // The local value flips before the save starts, so the switch shows the new setting at
        // once.
        SettingsSwitchRow(strings.privateAccountLabel(), private.value) { on ->
            private.value = on
            scope.launch {
                // Each toggle launches its own save with a fresh null state, while all saves share
                // the remembered saving flag.
                SaveSettingsEffect2(buildJsonObject { put("private", on) }, vm, strings, saving, mutableStateOf(null)).invokeSuspend()
            }
        }
        InfoText(strings.privateAccountHint())
    }
}
