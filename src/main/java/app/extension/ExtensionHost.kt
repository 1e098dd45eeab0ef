package app.extension

import com.sybenix.app.data.Rule
import kotlinx.serialization.json.JsonElement

/** What an extension page may reach in the app, through [app.call.ExtensionHandler]. */
interface ExtensionHost {
    /** Lets the user pick an icon, [current] preselected; null when nothing was picked. */
    suspend fun pickIcon(current: String?): String?

    /** Sends a request to the server and returns its JSON answer; fails with ApiException. */
    suspend fun send(method: String, path: String, body: JsonElement? = null): JsonElement

    /** What the page is told about where it runs. */
    fun context(): JsonElement

    /** The permissions the extension was installed with. */
    fun permissions(): List<String>

    fun rules(): List<Rule>

    suspend fun tap(rule: Int): RuleTap

    suspend fun undo(event: Int)

    fun showToast(text: String)
}

/** The outcome of a rule tapped by an extension: the event made, its momentum change, and whether the daily limit cut it. */
data class RuleTap(val event: Int, val delta: Double, val capped: Boolean)
