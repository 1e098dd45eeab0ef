/*
 * Registers the FCM push token with the server, using the stored server URL and language, and
 * ignores any failure.
 */
package app.call

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun registerPushTokenRequest(prefs: AppPreferences, token: String, pushToken: String) {
    runCatching {
        // Uses the session token passed in, not the stored one.
        val api = ApiClient(prefs.serverUrl, token, prefs.language)
        val body = JsonObject(
            mapOf(
                "platform" to JsonPrimitive("fcm"),
                "token" to JsonPrimitive(pushToken),
                "lang" to JsonPrimitive(prefs.language),
            ),
        )
        api.request("POST", "/push/register", body)
    }
}
