/*
 * Fetches an extension's page through the page loader and stores it, with the placeholder origin
 * filled in, in the URL state. A null page sets the error flag instead.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.InstalledExtension
import app.call.ExtensionPageLoader
import app.main.MainViewModel

suspend fun extensionUrlResolver(
    context: Context,
    client: MainViewModel,
    extension: InstalledExtension,
    urlState: MutableState<String?>,
    errorState: MutableState<Boolean>,
) {
    val html = ExtensionPageLoader(context).fetchPage(client.api, extension)
    if (html != null) {
        // Fill in the API origin for the placeholder
        val absoluteUrl = html.replace(
            "__ORIGIN__",
            client.api.baseUrl.trimEnd('/'),
        )
        urlState.value = absoluteUrl
    } else {
        errorState.value = true
    }
}
