/*
 * Builds and posts a request to create a challenge in one conversation from form values held in
 * Compose state, then navigates to the new challenge. run reads every field at call time, returns
 * without sending when the view model reports offline, and otherwise posts to the conversation's
 * challenges path and decodes a ChallengeResponse. On success it schedules a sync before
 * navigating, and on ApiException it hands the error to the view model. busyState is reset on each
 * of these paths, so the caller can set it before calling run.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ChallengeResponse
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class CreateChallengeContinuation(
    private val viewModel: MainViewModel,
    private val conversationId: Int,
    private val titleState: MutableState<String>,
    private val modeState: MutableState<String>,
    private val daysState: MutableIntState,
    private val startInState: MutableIntState,
    private val reward1State: MutableState<String>,
    private val reward2State: MutableState<String>,
    private val reward3State: MutableState<String>,
    private val targetState: MutableState<String>,
    private val rulesState: MutableState<Set<Int>>,
    private val bannerState: MutableState<String?>,
    private val decayState: MutableState<Int?>,
    private val onCreated: Navigator,
    private val busyState: MutableState<Boolean>,
) {
    suspend fun run() {
        // The mode picks which reward keys exist: a ranking has three ranks,
        // any other mode one target instead.
        val body = buildJsonObject {
            // The title is trimmed, so "  Walk  " is sent as "Walk".
            put("title", JsonPrimitive(titleState.value.trim()))
            put("mode", JsonPrimitive(modeState.value))
            put("days", JsonPrimitive(daysState.intValue))
            put("start_in", JsonPrimitive(startInState.intValue))
            // Reward and target text that does not parse as an integer, including blank text, is
            // sent as 0, so "12a" becomes 0.
            put("reward1", JsonPrimitive(reward1State.value.toIntOrNull() ?: 0))
            if (modeState.value == "ranking") {
                put("reward2", JsonPrimitive(reward2State.value.toIntOrNull() ?: 0))
                put("reward3", JsonPrimitive(reward3State.value.toIntOrNull() ?: 0))
            } else {
                put("target", JsonPrimitive(targetState.value.toIntOrNull() ?: 0))
            }
            // Each selected rule id becomes its own object, so {3, 7} is sent as
            // [{"rule_id":3},{"rule_id":7}], and an empty set sends an empty array.
            put(
                "rules",
                JsonArray(rulesState.value.map { ruleId -> buildJsonObject { put("rule_id", JsonPrimitive(ruleId)) } }),
            )
            // Banner and decay id are left out of the body when null rather than sent as null.
            bannerState.value?.let { put("banner", JsonPrimitive(it)) }
            decayState.value?.let { put("decay_id", JsonPrimitive(it)) }
        }
        val path = "/conversations/$conversationId/challenges"
        if (!viewModel.isOnline()) {
            // Offline: the request is not sent.
            viewModel.setOnline(true)
            busyState.value = false
            return
        }
        val created = try {
            val text = viewModel.api.request("POST", path, body)
            viewModel.api.json.decodeFromString(ChallengeResponse.serializer(), text)
        } catch (e: ApiException) {
            // A status code of 0 also switches the view model to offline before the error is
            // handled.
            if (e.statusCode == 0) viewModel.setOnline(false)
            viewModel.handleError(e)
            null
        }
        // created is null when the request failed, so there is no sync and no navigation in that
        // case.
        if (created != null) {
            viewModel.scheduleSync()
            onCreated.navigate(ChallengeDetailKey(created.challenge.id))
        }
        busyState.value = false
    }
}
