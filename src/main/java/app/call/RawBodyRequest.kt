/*
 * Sends one POST of raw bytes to `/api` plus path, using an ApiClient's base URL, locale, token
 * and longClient. It sets the same headers and uses the same error handling as ApiClient.request,
 * including the 426 callback. When a progress callback is given, the bytes are wrapped in
 * ProgressRequestBody.
 */
package app.call

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Roh-Upload an `/api`: der Body sind die Bytes selbst mit [contentType], nicht JSON.
 */
class RawBodyRequest(
    private val contentType: String,
    private val client: ApiClient,
    private val path: String,
    private val bodyWriter: ((Float) -> Unit)?,
    private val bodyBytes: ByteArray,
) {
    suspend fun send(): String {
        // toMediaType throws IllegalArgumentException for a malformed contentType, before any
        // request is made.
        val mediaType = contentType.toMediaType()
        val url = client.baseUrl.trimEnd('/') + "/api" + path
        val builder = Request.Builder().url(url)
        // Mit Fortschritts-Callback über ProgressRequestBody, sonst direkt aus dem Array.
        val body = bodyWriter?.let { ProgressRequestBody(bodyBytes, mediaType, it) }
            ?: bodyBytes.toRequestBody(mediaType)
        builder.method("POST", body)
        builder.header("Accept-Language", client.locale)
        builder.header("X-App-Version", "917272")
        builder.header("X-App-Channel", "apk")
        client.token?.let { builder.header("Authorization", "Bearer $it") }
        try {
            // longClient supplies the 120 s write and read timeouts; execute blocks, and send does
            // not switch dispatchers itself.
            client.longClient.newCall(builder.build()).execute().use {
                val text = it.body?.string() ?: ""
                if (it.code == 426) client.onUpgradeRequired()
                if (it.code !in 200..299) throw ApiClient.toError(client, text, it.code)
                // Returning from inside use still closes the response.
                return text
            }
        } catch (e: IOException) {
            throw ApiException("Server nicht erreichbar", 0)
        }
    }
}
