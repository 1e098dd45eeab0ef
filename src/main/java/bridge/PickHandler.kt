package bridge

import app.call.ApiException
import app.extension.ExtensionHost
import app.extension.RuleTap
import app.main.MainViewModel
import com.sybenix.app.data.Rule
import com.sybenix.app.data.StateResponse
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The app's side of one extension page ([key] is the extension's id): its calls go to the server
 * through [viewModel], the icon picker is [pick], and what the user picked is reported to
 * [onResult].
 */
class PickHandler : ExtensionHost {
    lateinit var viewModel: MainViewModel
    lateinit var key: String
    lateinit var onResult: (Any?) -> Unit
    lateinit var pick: suspend (String?) -> String?

    override suspend fun pickIcon(current: String?): String? = pick(current).also { onResult(it) }

    override suspend fun send(method: String, path: String, body: JsonElement?): JsonElement {
        val text = viewModel.api.request(method, path, body)
        return viewModel.api.json.parseToJsonElement(text)
    }

    override fun context(): JsonElement = buildJsonObject {
        put("extension", key)
        put("language", viewModel.prefs.language)
        put("user", viewModel.getState()?.user?.username)
    }

    override fun permissions(): List<String> =
        viewModel.getState()?.extensions?.firstOrNull { it.id == key }?.permissions.orEmpty()

    override fun rules(): List<Rule> = viewModel.getState()?.rules.orEmpty()

    /** Triggers the rule on the server, like a tap in the app, and takes over the state it answers with. */
    override suspend fun tap(rule: Int): RuleTap {
        val body = buildJsonObject {
            put("at", OffsetDateTime.now().toString())
            put("op_id", UUID.randomUUID().toString())
        }
        val text = viewModel.api.request("POST", "/rules/$rule/trigger", body)
        val response = viewModel.api.json.decodeFromString(StateResponse.serializer(), text)
        viewModel.setState(response.state)
        return RuleTap(response.eventId ?: 0, response.delta ?: 0.0, response.capped)
    }

    override suspend fun undo(event: Int) {
        val text = viewModel.api.request("POST", "/events/$event/undo", null)
        viewModel.setState(viewModel.api.json.decodeFromString(StateResponse.serializer(), text).state)
    }

    override fun showToast(text: String) = viewModel.showMessage(text, false)
}
