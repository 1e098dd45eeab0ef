/*
 * Fetches a preview for a URL after a 600 ms wait and stores it in previewCache, which holds at
 * most 200 entries.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.LinkPreviewResponse
import kotlinx.coroutines.delay
import java.net.URLEncoder

internal suspend fun loadLinkPreview(url: String?, vm: MainViewModel) {
    if (url == null || previewCache.containsKey(url) || !vm.isOnline()) return
    delay(600) // debounce
    val preview = runCatching {
        val r = vm.api.json.decodeFromString(LinkPreviewResponse.serializer(), vm.api.request("GET", "/link-preview?url=" + URLEncoder.encode(url, "UTF-8"), null))
        r.preview
    }.getOrNull()
    // When the cache is full, the first key in iteration order is evicted. A failed fetch, or a
    // preview whose url differs, is stored as null, so that url is not fetched again.
    if (previewCache.size >= 200) previewCache.remove(previewCache.keys.first())
    previewCache[url] = if (preview != null && preview.url == url) preview else null
}
