package app.call

import android.content.Context
import com.sybenix.app.data.ExtensionPageResponse
import com.sybenix.app.data.ExtensionPagesStored
import com.sybenix.app.data.InstalledExtension
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Keeps each extension's page in a file of its own under the app's files, so that its tab also
 * opens offline, and fetches the page from the server when the stored copy is missing or of
 * another version.
 */
class ExtensionPageLoader(context: Context) {
    @JvmField val json = Json { ignoreUnknownKeys = true }

    @JvmField val extensionsDir = File(context.filesDir, "extensions")

    /**
     * The page of [extension]: the stored copy when it has the extension's version, otherwise the
     * server's, which is stored for the next time. When the server can't be reached (status 0) the
     * stored copy of another version is shown; null when there is none or the server refused.
     */
    suspend fun fetchPage(api: ApiClient, extension: InstalledExtension): String? {
        val stored = withContext(Dispatchers.IO, LoadExtensionPages(this, extension.id, null) as suspend CoroutineScope.() -> ExtensionPagesStored?)
        if (stored != null && stored.version == extension.version) return stored.page
        val response = try {
            val text = api.request("GET", "/extensions/" + ExtensionHandler.urlEncode(extension.id) + "/page", null)
            json.decodeFromString(ExtensionPageResponse.serializer(), text)
        } catch (e: ApiException) {
            return if (e.statusCode == 0) stored?.page else null
        }
        withContext(Dispatchers.IO, SaveExtensionPages(this, extension.id, response.version, response.page, null) as suspend CoroutineScope.() -> Unit)
        return response.page
    }

    companion object {
        /** The file of the extension [key]; null when the key can't be a file name of its own. */
        @JvmStatic
        fun extensionFile(loader: ExtensionPageLoader, key: String): File? {
            if (key.isEmpty() || key.startsWith(".") || !key.all { it.isLetterOrDigit() && it.code < 0x80 || it in "._-" }) return null
            return File(loader.extensionsDir, "$key.json")
        }
    }
}
