package app.ext

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.main.MainViewModel
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.InfoText
import app.ui2.LocalStrings
import app.ui2.WebViewHost
import kotlinx.coroutines.CompletableDeferred

/**
 * The tab of an installed extension: its page (stored copy or the server's, through
 * [MainViewModel.prepareExtensionPage]) in a WebView built by [WebViewHost], whose `MomentumAndroid`
 * bridge hands the page's calls to the extension handler. The icon picker the page may ask for is
 * shown over the page.
 */
@Composable
fun ExtensionScreen(vm: MainViewModel, extensionId: String, tabKey: String, active: Boolean) {
    val strings = LocalStrings.current
    // Nothing is drawn when the id is not among the installed extensions.
    val extension = vm.getState()?.extensions?.firstOrNull { it.id == extensionId } ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed by version, so an update clears the old page and error before reloading.
    var page by remember(extensionId, extension.version) { mutableStateOf<String?>(null) }
    var loadFailed by remember(extensionId, extension.version) { mutableStateOf(false) }
    val webView = remember { mutableStateOf<Any?>(null) }
    val picked = remember { mutableStateOf<Any?>(null) }
    var pendingPick by remember { mutableStateOf<Pair<String?, CompletableDeferred<String?>>?>(null) }
    // Asks the user for an icon and suspends until one is picked or the picker is dismissed.
    val pick = remember<suspend (String?) -> String?> {
        { current ->
            val result = CompletableDeferred<String?>()
            pendingPick = current to result
            result.await()
        }
    }

    LaunchedEffect(extensionId, extension.version) {
        val html = vm.prepareExtensionPage(context, extension)
        if (html != null) page = html else loadFailed = true
    }

    // The WebView is paused while its tab is not shown and resumed when it is shown again.
    LaunchedEffect(active, webView.value) {
        val view = webView.value as? WebView ?: return@LaunchedEffect
        if (active) view.onResume() else view.onPause()
    }

    DisposableEffect(Unit) {
        onDispose {
            webView.value = null
            pendingPick?.second?.complete(null)
        }
    }

    Box(Modifier.fillMaxSize()) {
        val html = page
        if (html != null) {
            key(html) {
                AndroidView(
                    factory = { viewContext ->
                        WebViewHost(scope, extensionId, vm, extensionId, pick, html, picked, webView).invoke(viewContext) as WebView
                    },
                    modifier = Modifier.fillMaxSize().semantics { contentDescription = tabKey },
                    onReset = null,
                    onRelease = { it.destroy() },
                )
            }
        } else if (loadFailed) {
            Column(Modifier.align(Alignment.Center).padding(24.dp)) {
                Text(extension.name.localize(vm.getLanguage().code), style = AppTextStyles.title)
                InfoText(strings.extensionLoadFailed)
            }
        }
        pendingPick?.let { (current, result) ->
            Box(
                Modifier.fillMaxSize().background(ColorPalette.background.copy(alpha = 0.9f))
                    .clickable { result.complete(null); pendingPick = null },
            ) {
                FlowRow(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    for (icon in strings.iconChoices) {
                        Text(
                            icon,
                            Modifier.clickable { result.complete(icon); pendingPick = null }.padding(8.dp),
                            style = if (icon == current) AppTextStyles.title else AppTextStyles.heading,
                        )
                    }
                }
            }
        }
    }
}
