package app.ui2

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.call.ExtensionHandler
import app.call.RpcRequest
import app.extension.ExtensionHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** JS→native bridge: the page calls `post(json)` with a message carrying
 *  `momentum: 1`, a numeric `id`, a string `method` and optional `params`;
 *  valid messages are dispatched as a typed [RpcRequest] on [scope]. */
class WebPostBridge(
    val webView: WebView,
    private val scope: CoroutineScope,
    val id: String,
    val listener: ExtensionHost,
) {
    @JavascriptInterface
    fun post(text: String) {
        // Oversized messages are dropped before any parsing work is done.
        if (text.length > 65536) return
        // Malformed JSON or a non-object top level is silently ignored.
        val obj = try { ExtensionHandler.json.parseToJsonElement(text).jsonObject } catch (_: Throwable) { null } ?: return
        // Compared as a number, so both 1 and 1.0 pass, while "1" or a missing key is rejected.
        if ((obj["momentum"] as? JsonPrimitive)?.doubleOrNull != 1.0) return
        // Quoted ids such as "7" are refused, and so are fractional ones like 1.5.
        val id = (obj["id"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull ?: return
        val method = (obj["method"] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: return
        // A missing or non-object params value becomes an empty object.
        val params = obj["params"] as? JsonObject ?: JsonObject(emptyMap())
        val req = RpcRequest(id, method, params)
        // Dispatch runs on scope, not on the thread the page called post from.
        scope.launch { jsBridgeDispatch(this@WebPostBridge, req) }
    }
}
