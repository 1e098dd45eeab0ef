package app.call

import android.content.Context
import kotlinx.serialization.json.Json

/** Keeps server answers and app state on the device, one file per key, for use while offline. */
class OfflineCache(context: Context, val json: Json) {
    private val dir = java.io.File(context.filesDir, "offline").apply { mkdirs() }

    private fun file(key: String) = java.io.File(dir, java.net.URLEncoder.encode(key, "UTF-8"))

    fun writeCache(key: String, text: String) = file(key).writeText(text)

    fun put(key: String, text: String) = writeCache(key, text)

    fun get(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    fun remove(key: String) { file(key).delete() }

    fun clear() { dir.listFiles()?.forEach { it.delete() } }
}
