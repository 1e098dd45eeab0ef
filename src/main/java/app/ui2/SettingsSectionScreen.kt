package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.call.TabLayouts
import app.main.refreshMainState
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import com.sybenix.app.data.TabItem
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One section of the settings: "account", "privacy", "tabs" (the tab layout editor), "banners"; any other is the app's own settings. */
@Composable
fun SettingsSectionScreen(vm: MainViewModel, section: String) {
    when (section) {
        "account" -> AccountScreen(vm)
        "privacy" -> PrivacyScreen(vm)
        "tabs" -> TabLayoutSection(vm)
        "banners" -> BannerSection(vm)
        else -> AppSettingsSection(vm)
    }
}

/** A labelled switch row; the whole row toggles. */
@Composable
fun SettingsSwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, onValueChange = onChange).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f), style = AppTextStyles.body)
        Switch(checked = checked, onCheckedChange = null)
    }
}

/**
 * Language, system font and notifications are edited in the form and written on save, each only
 * when it differs (as SaveSettingsCoroutine does); haptics is an account setting saved at once.
 */
@Composable
private fun AppSettingsSection(vm: MainViewModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val language = remember { mutableStateOf(vm.getLanguage()) }
    val systemFont = remember { mutableStateOf(vm.isSystemFont()) }
    val notifications = remember { mutableStateOf(vm.prefs.isNotificationsEnabled) }
    val haptics = remember { mutableStateOf(vm.getState()?.settings?.haptics ?: true) }
    val saving = remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(strings.settingsTitle(), style = AppTextStyles.title)
        SectionLabel(strings.languageLabel())
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            for ((lang, name) in listOf(AppLanguage.EN to "English", AppLanguage.DE to "Deutsch")) {
                ActionButton(
                    name,
                    Modifier.weight(1f),
                    if (language.value == lang) ButtonVariant.Primary else ButtonVariant.Ghost
                ) { language.value = lang }
            }
        }
        SettingsSwitchRow(strings.systemFontLabel(), systemFont.value) { systemFont.value = it }
        SettingsSwitchRow(strings.notificationsLabel(), notifications.value) { notifications.value = it }
        SettingsSwitchRow(strings.hapticsLabel(), haptics.value) { on ->
            haptics.value = on
            scope.launch {
                SaveSettingsEffect2(buildJsonObject { put("haptics", on) }, vm, strings, saving, mutableStateOf(null)).invokeSuspend()
            }
        }
        val navigator = LocalTabNavigator.current
        ActionButton(strings.bannersTitle(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) { navigator.push(Screen.SettingsSection("banners")) }
        ActionButton(strings.save(), Modifier.fillMaxWidth()) {
            if (language.value != vm.getLanguage()) vm.setLanguage(language.value)
            if (systemFont.value != vm.isSystemFont()) vm.setSystemFont(systemFont.value)
            if (notifications.value != vm.prefs.isNotificationsEnabled) vm.setNotificationsEnabled(notifications.value)
            // The saved message uses the language just chosen, not the previous one.
            vm.showMessage(stringsFor(language.value).savedMessage, false)
        }
    }
}

/** The tab layout editor: tabs and groups move up and down, and the order is saved with [saveTabLayoutJob]; the extension catalog adds tabs. */
@Composable
private fun TabLayoutSection(vm: MainViewModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val layout: MutableState<List<TabItem>?> = remember { mutableStateOf(TabLayouts.filterLayout(vm.getState()?.settings?.tabs, TabLayouts.extensionTabs(vm.getState()?.extensions))) }
    val saving = remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(strings.tabLayoutTitle(), style = AppTextStyles.title)
        layout.value.orEmpty().forEach { item ->
            val key = item.tab ?: item.id
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(if (item.hasNoTab) item.name + " (" + item.tabs.joinToString() + ")" else key, Modifier.weight(1f), style = AppTextStyles.body)
                ActionButton(strings.moveUpLabel(), variant = ButtonVariant.Ghost) {
                    TabLayouts.moveTab(-1, key, layout.value.orEmpty())?.let { layout.value = it }
                }
                ActionButton(strings.moveDownLabel(), variant = ButtonVariant.Ghost) {
                    TabLayouts.moveTab(1, key, layout.value.orEmpty())?.let { layout.value = it }
                }
            }
        }
        // An installed extension's tab that isn't placed: added at the top level, or kept (placing) while the layout has groups.
        val placing = remember { mutableStateOf<Any?>(null) }
        TabLayouts.extensionTabs(vm.getState()?.extensions).filter { TabLayouts.findTabIndex(it, layout.value.orEmpty()) == null }.forEach { key ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(key, Modifier.weight(1f), style = AppTextStyles.body)
                ActionButton(strings.addLabel(), variant = ButtonVariant.Ghost,
                    onClick = StateActionTask(key, ArrayList(layout.value.orEmpty().filter { it.hasNoTab }), vm, strings, layout, placing, 8)::invoke)
            }
        }
        ActionButton(strings.save(), Modifier.fillMaxWidth()) {
            // The saved layout shows in the tab bar at once, not at the next sync.
            if (!saving.value) scope.launch { saveTabLayoutJob(vm, strings, saving, layout); vm.refreshMainState() }
        }
        // An installed extension adds its tabs: the catalog installs them.
        val navigator = LocalTabNavigator.current
        ActionButton(strings.extensionsTitle(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) { navigator.push(Screen.Extension("")) }
    }
}
