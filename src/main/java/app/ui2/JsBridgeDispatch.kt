package app.ui2

import network.JsBridge
import app.call.RpcRequest
import org.json.JSONObject

suspend fun jsBridgeDispatch(
    bridge: WebPostBridge,
    request: RpcRequest,
) {
    val result = JsBridge.dispatch(bridge.context, request, bridge.session)
    val resultJson = result.toString()
    // quote passes the result as a JS string literal; the guard skips pages lacking the receiver.
    bridge.webView.evaluateJavascript(
        "window.__momentumReceive && window.__momentumReceive(${JSONObject.quote(resultJson)})",
        null,
    )
}
