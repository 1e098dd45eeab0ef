/*
 * Runs an RPC request through the extension handler and passes the result to the page as a quoted
 * JavaScript string, calling the receive function only if the page defined it.
 */
package app.ui2

import app.call.ExtensionHandler
import app.call.RpcRequest
import org.json.JSONObject

suspend fun jsBridgeDispatch(
    bridge: WebPostBridge,
    request: RpcRequest,
) {
    val result = ExtensionHandler.handleRequest(bridge.id, request, bridge.listener)
    val resultJson = result.toString()
    bridge.webView.evaluateJavascript(
        "window.__momentumReceive && window.__momentumReceive(${JSONObject.quote(resultJson)})",
        null,
    )
}
