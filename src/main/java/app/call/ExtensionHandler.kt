/*
 * Dispatches one RPC request from an extension, by method name, to an ExtensionHost and always
 * answers with a JSON envelope carrying the request id and either a result or an error. The data
 * methods build a path under the extension's own data collection with urlEncode and send it
 * through host.send. The rules methods first check the "rules" permission. Thrown ApiExceptions
 * and other exceptions become error envelopes, and only cancellation propagates. The string and
 * number helpers read params leniently, so a missing value does not throw.
 */
package app.call

import app.extension.ExtensionHost
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import app.util.AppUtils
import kotlin.coroutines.cancellation.CancellationException

object ExtensionHandler {

    val json = Json { ignoreUnknownKeys = true }

    /**
     * Sort orders accepted by data.list; any other value, including a missing one, falls back to
     * "key".
     */
    val allowedOrders = setOf("key", "-key", "updated", "-updated")

    // Executes one RPC request from an extension against the host.
    suspend fun handleRequest(
        extensionId: String,
        request: RpcRequest,
        host: ExtensionHost,
    ): JsonObject {
        val id = request.id
        val method = request.method
        val params = request.params
        // Built before dispatch for every method, and both parts are encoded so each stays inside
        // a single path segment: extension "a/b" with collection "notes" gives
        // "/extensions/a%2Fb/data/notes". A missing collection gives an empty final segment.
        val collection = "/extensions/" + urlEncode(extensionId) + "/data/" + urlEncode(params.string("collection"))
        return try {
            when (method) {
                "pickIcon" -> {
                    // Only a JSON string is passed through; a number, an object or an absent value
                    // becomes null.
                    val current = (params["current"] as? JsonPrimitive)?.takeIf { it.isString }
                        ?.content
                    val icon = host.pickIcon(current)
                    success(id, icon?.let { JsonPrimitive(it) } ?: JsonNull)
                }
                "data.list" -> {
                    val rawOffset = params.number("offset") ?: 0.0
                    // Rounded down, then raised to zero, so 2.7 becomes 2 and -5 becomes 0.
                    val offset = kotlin.math.floor(rawOffset).toInt().coerceAtLeast(0)
                    val rawLimit = params.number("limit") ?: 30.0
                    // Rounded down first, then any result below 1 is replaced by 30 before
                    // clamping, so a limit of 0.5 becomes 0 and then 30.
                    val limit = AppUtils.clampPageSize(
                        kotlin.math.floor(rawLimit).toInt().let { if (it < 1) 30 else it },
                    )
                    val requestedOrder = params.string("order")
                    val order = requestedOrder.takeIf { it in allowedOrders } ?: "key"
                    // The order is still encoded, but every allowed value passes through unchanged
                    // because '-' is not escaped.
                    val path = "$collection?offset=$offset&limit=$limit&order=${urlEncode(order)}"
                    success(id, host.send("GET", path))
                }
                "data.get" -> {
                    val path = "$collection/${urlEncode(params.string("key"))}"
                    try {
                        val response = host.send("GET", path)
                        // Only doc.value is returned; a response without doc or without value
                        // yields null.
                        val doc = response.jsonObject["doc"]?.jsonObject
                        success(id, doc?.get("value") ?: JsonNull)
                    } catch (e: ApiException) {
                        // A missing key reads as null.
                        if (e.statusCode != 404) {
                            throw e
                        }
                        success(id, JsonNull)
                    }
                }
                "data.put" -> {
                    val path = "$collection/${urlEncode(params.string("key"))}"
                    val value = params["value"] ?: JsonNull
                    // An absent value is sent as an explicit JSON null rather than being left out
                    // of the body.
                    val body = JsonObject(mapOf("value" to value))
                    val response = host.send("PUT", path, body)
                    // Unlike data.get, this returns the whole stored doc, not just its value.
                    success(id, response.jsonObject["doc"] ?: JsonNull)
                }
                "data.delete" -> {
                    val path = "$collection/${urlEncode(params.string("key"))}"
                    host.send("DELETE", path)
                    success(id, JsonPrimitive(true))
                }
                "context" -> {
                    success(id, host.context())
                }
                "rules.list", "rules.tap", "rules.undo" -> {
                    // Checked before any rules call, so a missing permission answers 403 without
                    // the host doing any work.
                    if (!host.permissions().contains("rules")) {
                        return errorResponse(id, "permission rules missing", 403)
                    }
                    when (method) {
                        "rules.list" -> {
                            // Only rules that are tappable and have a positive id are exposed.
                            val result = host.rules()
                                .filter { it.tappable && it.id > 0 }
                                .map {
                                    buildJsonObject {
                                        put("id", it.id)
                                        put("name", it.name)
                                        put("icon", it.icon)
                                        put("kind", it.kind)
                                        put("value", it.value)
                                    }
                                }
                            success(id, JsonArray(result))
                        }
                        "rules.tap" -> {
                            // toInt truncates, so 3.9 taps rule 3; a missing or non-numeric value
                            // answers 400.
                            val rule = params.number("rule")?.toInt()
                                ?: return errorResponse(id, "rule expected", 400)
                            val tapped = host.tap(rule)
                            success(id, buildJsonObject {
                                put("event", tapped.event)
                                put("delta", tapped.delta)
                                put("capped", tapped.capped)
                            })
                        }
                        "rules.undo" -> {
                            val event = params.number("event")?.toInt()
                                ?: return errorResponse(id, "event expected", 400)
                            host.undo(event)
                            success(id, JsonPrimitive(true))
                        }
                        else -> errorResponse(id, "unknown method $method", 400)
                    }
                }
                "toast" -> {
                    // Text is cut to its first 140 characters; a missing text shows an empty
                    // string.
                    host.showToast(params.string("text").take(140))
                    success(id, JsonPrimitive(true))
                }
                else -> errorResponse(id, "unknown method $method", 400)
            }
        } catch (e: ApiException) {
            // ApiException failures keep their HTTP status. Cancellation is rethrown; all other
            // exceptions report status 0.
            errorResponse(id, e.message ?: "error", e.statusCode)
        } catch (e: CancellationException) {
            // Must stay ahead of the generic Exception catch, because CancellationException is an
            // Exception and would otherwise become a status-0 error.
            throw e
        } catch (e: Exception) {
            errorResponse(id, e.message ?: e.toString(), 0)
        }
    }

    // encodes a string
    fun urlEncode(s: String): String {
        val out = StringBuilder()
        for (b in s.toByteArray(Charsets.UTF_8)) {
            val c = b.toInt() and 0xff
            val ch = c.toChar()
            // Works on UTF-8 bytes, so é becomes "%C3%A9" and a space becomes "%20". The c < 0x80
            // test stops high bytes such as 0xE9 from passing isLetterOrDigit as Latin letters.
            if (c < 0x80 && (ch.isLetterOrDigit() || ch in "-_.!~*'()")) {
                out.append(ch)
            } else {
                out.append('%').append("0123456789ABCDEF"[c shr 4]).append("0123456789ABCDEF"[c and 0xf])
            }
        }
        return out.toString()
    }

    // builds a success response
    fun success(id: Long, result: JsonElement): JsonObject {
        // Both envelopes share the "momentum" and id fields; a success envelope holds "result" and
        // never "error".
        return JsonObject(
            mapOf(
                "momentum" to JsonPrimitive(1),
                "id" to JsonPrimitive(id),
                "result" to result,
            ),
        )
    }

    // builds an error response
    fun errorResponse(id: Long, message: String, status: Int): JsonObject {
        // The message and status sit inside a nested error object; status 0 marks failures that
        // were not ApiExceptions.
        return JsonObject(
            mapOf(
                "momentum" to JsonPrimitive(1),
                "id" to JsonPrimitive(id),
                "error" to JsonObject(mapOf("message" to JsonPrimitive(message), "status" to JsonPrimitive(status))),
            ),
        )
    }

    fun JsonObject.string(key: String): String {
        return when (val element = this[key]) {
            // An absent key or JSON null gives ""; a primitive gives its content, so 5 becomes
            // "5"; an object or array gives its JSON text.
            null, is JsonNull -> ""
            is JsonPrimitive -> element.content
            else -> element.toString()
        }
    }

    fun JsonObject.number(key: String): Double? {
        // Returns null for a missing key or for an object or array; a numeric string such as "12"
        // reads as 12.0.
        val primitive = this[key] as? JsonPrimitive ?: return null
        return primitive.doubleOrNull ?: primitive.contentOrNull?.toDoubleOrNull()
    }
}
