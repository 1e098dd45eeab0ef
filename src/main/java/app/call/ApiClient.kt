/*
 * Sends HTTP calls to the server's `/api` prefix through OkHttp on the IO dispatcher. On every
 * call it reads the mutable baseUrl, locale and token fields to build the language, version,
 * channel and optional bearer headers. request returns the body text, and requestBytes returns raw
 * bytes through the longer-timeout client. Non-2xx answers become an ApiException via toError,
 * while transport IOExceptions become an ApiException with status 0. In request, a 426 status
 * fires onUpgradeRequired first.
 */
package app.call

import app.ui2.AppLanguage
import app.ui2.stringsFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/** okhttp-Client gegen `/api` (Fehler bei Status außerhalb 2xx, 426 via [onUpgradeRequired]). */
class ApiClient(
    var baseUrl: String,
    var token: String?,
    var locale: String,
) {
    /**
     * Called on a 426 answer in request and in RawBodyRequest.send, just before the error is
     * thrown; by default it does nothing.
     */
    var onUpgradeRequired: () -> Unit = {}

    /**
     * Uses a 5 s connect timeout and a 15 s read timeout; request uses this client.
     */
    val client: OkHttpClient

    /** Längere Timeouts für Roh-Uploads. */
    val longClient: OkHttpClient

    /**
     * ignoreUnknownKeys lets toError parse error bodies that carry extra fields.
     */
    val json: Json = Json { ignoreUnknownKeys = true }

    init {
        val base = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        client = base
        // newBuilder shares the base client's connection pool and dispatcher, raises the write and
        // read timeouts to 120 s and keeps the 5 s connect timeout.
        longClient = base.newBuilder()
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    /** Sendet [body] als JSON an `/api`[path] und liefert den Antworttext. */
    suspend fun request(method: String, path: String, body: JsonElement?): String =
        withContext(Dispatchers.IO) {
            // A null body becomes "{}" for POST and PUT, because OkHttp rejects those methods
            // without a body; for other methods, such as GET, it stays null and no body is sent.
            val bodyStr: String? = body?.toString()
                ?: if (method == "POST" || method == "PUT") "{}" else null
            val requestBody = bodyStr?.toRequestBody(JSON_MEDIA)
            // trimEnd avoids a double slash: baseUrl "x/" with path "/users" gives "x/api/users".
            val url = baseUrl.trimEnd('/') + "/api" + path
            val httpRequest = Request.Builder()
                .url(url)
                .method(method, requestBody)
                .header("Accept-Language", locale)
                .header("X-App-Version", "917272")
                .header("X-App-Channel", "apk")
            // The Authorization header is added only when token is non-null.
            token?.let { httpRequest.header("Authorization", "Bearer $it") }

            try {
                client.newCall(httpRequest.build()).execute().use {
                    // The body is read before the status check so that toError can use the error
                    // text; a missing body counts as empty.
                    val text = it.body?.string() ?: ""
                    // A 426 fires the callback and then still throws on the next line, because 426
                    // lies outside 2xx.
                    if (it.code == 426) onUpgradeRequired()
                    // ApiException is not an IOException, so the catch below lets it pass through
                    // unchanged.
                    if (it.code !in 200..299) throw ApiClient.toError(this@ApiClient, text, it.code)
                    text
                }
            } catch (e: IOException) {
                // Connection failures, timeouts and read errors all surface with status 0.
                throw ApiException("Server nicht erreichbar", 0)
            }
        }

    /** Lädt die Rohdaten von `/api`[path] (z. B. verschlüsselte Anhänge); Fehler wie bei [request]. */
    suspend fun requestBytes(method: String, path: String): ByteArray =
        withContext(Dispatchers.IO) {
            val httpRequest = Request.Builder()
                .url(baseUrl.trimEnd('/') + "/api" + path)
                .method(method, null)
                .header("Accept-Language", locale)
                .header("X-App-Version", "917272")
                .header("X-App-Channel", "apk")
            token?.let { httpRequest.header("Authorization", "Bearer $it") }
            try {
                // Uses longClient so that large downloads get the 120 s read timeout; unlike
                // request, a 426 here does not call onUpgradeRequired.
                longClient.newCall(httpRequest.build()).execute().use {
                    if (it.code !in 200..299) throw ApiClient.toError(this@ApiClient, it.body?.string() ?: "", it.code)
                    it.body?.bytes() ?: ByteArray(0)
                }
            } catch (e: IOException) {
                throw ApiException("Server nicht erreichbar", 0)
            }
        }

    companion object {
        private val JSON_MEDIA = "application/json".toMediaType()

        /** Fehlertext aus dem `error`-Feld der Antwort, sonst ein lokalisierter Standardtext. */
        @JvmStatic
        fun toError(client: ApiClient, body: String, code: Int): ApiException {
            var message: String? = null
            try {
                // Non-JSON or non-object bodies throw here and are caught below. For example,
                // {"error":"Not allowed"} yields the message "Not allowed".
                val error = client.json.parseToJsonElement(body).jsonObject["error"]
                if (error != null) {
                    // jsonPrimitive throws if error is an object or an array, which also leads to
                    // the default text.
                    message = error.jsonPrimitive.content
                }
            } catch (e: Exception) {
                // Antwort ist kein JSON mit Fehlertext
            }
            return if (message != null) {
                ApiException(message, code)
            } else {
                // Only locale "de" selects German; any other value falls back to English.
                val strings = stringsFor(if (client.locale == "de") AppLanguage.DE else AppLanguage.EN)
                // Codes 502, 503 and 504 get the server-unavailable text, and every other code
                // gets the generic failure text; both texts receive the code.
                ApiException(if (code in 502..504) strings.serverUnavailable(code) else strings.requestFailed(code), code)
            }
        }
    }
}
