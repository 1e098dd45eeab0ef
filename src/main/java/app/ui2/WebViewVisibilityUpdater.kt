package app.ui2

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject

/**
 * Sends a show or hide event to the page in the WebView. Nothing happens when no WebView is set.
 */
internal fun updateWebViewVisibility(
    webViewState: MutableState<WebView?>,
    visible: Boolean
) {
    val webView = webViewState.value ?: return
    val action = if (visible) "show" else "hide"
    val envelope = LinkedHashMap<String, JsonElement>()
    envelope["momentum"] = JsonPrimitive(1)
    envelope["event"] = JsonPrimitive(action)
    // LinkedHashMap keeps key order, giving {"momentum":1,"event":"show"}.
    val json = JsonObject(envelope).toString()
    // Quote as a JS string literal via JSONObject.quote
    val quoted = JSONObject.quote(json)
    // The call is skipped if window.__momentumReceive is undefined. The null callback discards the
    // result.
    webView.evaluateJavascript(
        "window.__momentumReceive && window.__momentumReceive($quoted)",
        null
    )
}
