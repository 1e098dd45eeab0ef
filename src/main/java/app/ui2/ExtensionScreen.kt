package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.call.ExtensionPageLoader
import app.icons.AppIcon
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import com.sybenix.app.data.AppState
import com.sybenix.app.data.CatalogExtension
import kotlinx.coroutines.launch

/**
 * The extension catalog, paged by [MainViewModel.loadExtensionPage]; with [extension] the id of one
 * of its entries, that entry's detail with install ([RemoteFetchCoroutine]), enable and disable
 * ([ExtensionSyncer]) and remove ([DisableExtensionJob]), each started through
 * [CatalogExtensionAction] / [CatalogToggleAction] (one at a time). A tap on an entry of the list
 * opens its detail.
 */
@Composable
fun ExtensionScreen(vm: MainViewModel, state: AppState?, extension: String) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val extensions = remember { mutableStateOf<List<CatalogExtension>?>(null) }
    val hasMore = remember { mutableStateOf(false) }
    val shown = remember(extension) { mutableStateOf<CatalogExtension?>(null) }
    LaunchedEffect(Unit) { vm.loadExtensionPage(extensions, hasMore, 0) }
    LaunchedEffect(extensions.value, extension) {
        if (shown.value == null) shown.value = extensions.value?.firstOrNull { it.id == extension }
    }
    val language = vm.getLanguage().code
    val detail = shown.value
    if (detail != null) {
        ExtensionDetail(vm, detail, shown, language)
        return
    }
    val scope = rememberCoroutineScope()
    LazyColumn(Modifier.fillMaxSize()) {
        item { Text(s.extensionsTitle(), Modifier.padding(16.dp), style = AppTextStyles.title) }
        items(extensions.value.orEmpty(), key = { it.id }) { entry ->
            Row(
                Modifier.fillMaxWidth().clickable { nav.push(Screen.Extension(entry.id)) }.padding(16.dp, 10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIcon(entry.icon, 28.dp)
                Column(Modifier.weight(1f)) {
                    Text(entry.name.localize(language), style = AppTextStyles.heading)
                    Text(entry.description.localize(language), style = AppTextStyles.secondary)
                }
            }
        }
        // Only a full page means more may follow; the next page starts at the current size.
        if (hasMore.value) item {
            ActionButton(s.loadMore(), Modifier.padding(16.dp), ButtonVariant.Ghost) {
                scope.launch { vm.loadExtensionPage(extensions, hasMore, extensions.value?.size ?: 0) }
            }
        }
    }
}

@Composable
private fun ExtensionDetail(vm: MainViewModel, extension: CatalogExtension, shown: MutableState<CatalogExtension?>, language: String) {
    val s = LocalStrings.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val loader = remember { ExtensionPageLoader(context.applicationContext) }
    // The id of the extension whose install, toggle or removal is running; taps meanwhile are dropped.
    val running = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(extension.icon, 40.dp)
            Column {
                Text(extension.name.localize(language), style = AppTextStyles.title)
                Text(extension.author + " · " + extension.version, style = AppTextStyles.secondary)
            }
        }
        Text(extension.description.localize(language), style = AppTextStyles.body)
        if (!extension.installed) {
            ActionButton(s.installLabel(), Modifier.fillMaxWidth()) {
                CatalogExtensionAction(extension, vm, loader, shown, scope, running, 0).invoke()
            }
        } else {
            ActionButton(if (extension.enabled) s.disableLabel() else s.enableLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
                CatalogToggleAction(extension, vm, shown, scope, running).invoke(!extension.enabled)
            }
            ActionButton(s.removeLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                CatalogExtensionAction(extension, vm, loader, shown, scope, running, 1).invoke()
            }
        }
    }
}
