/*
 * Holds one RPC call; toString prints its id, method and params.
 */
package app.call

import kotlinx.serialization.json.JsonObject

/** RPC-Aufruf. */
data class RpcRequest(val id: Long, val method: String, val params: JsonObject) {
    override fun toString(): String = "Request(id=$id, method=$method, params=$params)"
}
