/*
 * Disables a catalog extension. It sends a DELETE for the extension through the view model. Only
 * when that returns true does it delete the extension's cached file on the IO dispatcher, store a
 * copy marked neither installed nor enabled, and reload the extension list.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.DeleteCachedFile
import app.call.ExtensionPageLoader
import app.main.MainViewModel
import app.extensions.replaceExtension
import com.sybenix.app.data.CatalogExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisableExtensionJob(
    val viewModel: MainViewModel,
    val extension: CatalogExtension,
    val loader: ExtensionPageLoader,
    val extensionState: MutableState<CatalogExtension?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val deleted = viewModel.request("DELETE", "/extensions/${extension.id}", null) as Boolean
        // A false result leaves the cache and the state untouched.
        if (!deleted) {
            return
        }
        withContext(Dispatchers.IO, DeleteCachedFile(loader, extension.id, null) as suspend CoroutineScope.() -> Boolean?)
        replaceExtension(extensionState, extension.copy(installed = false, enabled = false))
        viewModel.reloadExtensions()
    }
}
