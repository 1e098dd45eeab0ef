package app.call

import android.content.Context
import java.util.Locale

/** SharedPreferences-backed persistence for the auth token, server URL, and user preferences. */
class AppPreferences(context: Context) {

    /**
     * Each property reads this file on every access instead of caching, so a value written to the
     * same "momentum" preferences is seen on the next read.
     */
    private val prefs = context.getSharedPreferences("momentum", Context.MODE_PRIVATE)

    /** Session token; null when signed out. */
    val token: String?
        get() = prefs.getString("token", null)

    /** Server base URL; a stored override is used only when the dev flag is set, otherwise falls back to production. */
    val serverUrl: String
        get() = if (prefs.getBoolean("dev", false)) prefs.getString("server", null) ?: "https://api.example" else "https://api.example"

    /** UI language code; defaults to German (or English when the device locale is not German). */
    val language: String
        get() = prefs.getString("language", null) ?: if (Locale.getDefault().language == "de") "de" else "en"

    /** Whether notifications are enabled; defaults to true. */
    val isNotificationsEnabled: Boolean
        get() = prefs.getBoolean("notifications", true)

    /** The colour theme the screens use; the app has one, dark. */
    fun currentTheme(): String = prefs.getString("theme", null) ?: "dark"
}
