package realtime

import app.call.ApiClient
import app.call.CallManager
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Listener of the calls socket. The token goes out as the first message; every message and the
 * close are handed to CallManager on its scope (main thread).
 */
class CallSocketListener(
    private val token: String,
    private val api: ApiClient,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        webSocket.send(buildJsonObject {
            put("type", "auth")
            put("token", token)
        }.toString())
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Anything that is not a JSON object is ignored.
        val message = runCatching { api.json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return
        CallManager.scope.launch {
            CallManager.handleServerMessage(message, api)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        CallManager.scope.launch { CallManager.onSocketClosed(webSocket) }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        CallManager.scope.launch { CallManager.onSocketClosed(webSocket) }
    }
}
