/*
 * Replies to a story in several steps. It first gets the direct conversation with the card's user.
 * For a plain conversation it posts a story reply; for an encrypted one it posts an encrypted
 * message that carries a story share. Every request goes through post, which yields null when
 * offline or on an API error. Only a non-null result clears the text and bumps the refresh
 * counter, so a failed send keeps what the user typed.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.call.ClientState
import app.call.E2EManager
import app.call.MessageSender
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.Story
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class StoryReplySender(
    private val session: MainViewModel,
    private val repository: AppStrings,
    private val story: Story,
    private val userCard: UserCard,
    private val replyText: String,
    private val textState: MutableState<String>,
    private val refreshCounter: MutableState<Int>
) {
    suspend fun send() {
        val conversation = fetchConversation() ?: return
        val sent = if (!conversation.encrypted) postReply() else postShare(conversation)
        if (sent != null) {
            textState.value = ""
            refreshCounter.value = refreshCounter.value + 1
        }
    }

    private suspend fun fetchConversation(): Conversation? {
        val body = buildJsonObject {
            put("username", userCard.username ?: "")
        }
        val response = post("/conversations/direct", body, ConversationResponse.serializer())
        return response?.conversation
    }

    private suspend fun postReply(): JsonObject? = post(
        "/stories/${story.id}/reply",
        buildJsonObject { put("text", replyText) },
        JsonObject.serializer()
    )

    private suspend fun postShare(conversation: Conversation): JsonObject? {
        // Encrypted shares need the E2E client to be Ready; otherwise a message is shown and
        // nothing is posted.
        if (E2EManager.state.value != ClientState.Ready) {
            session.showMessage(repository.e2eRequiredMessage(), true)
            return null
        }
        // Any failure while building the encrypted envelope aborts the share silently
        val envelope = runCatching {
            // A result that is not a JsonObject fails the cast inside runCatching and is treated
            // like a missing envelope.
            withContext(Dispatchers.IO) {
                MessageSender.send(session.api, conversation.id, replyText, null, null)
            } as JsonObject?
        }.getOrNull() ?: return null
        val share = buildJsonObject {
            put("kind", "story")
            put("id", story.id)
        }
        // The envelope's fields are copied first and share is put last, so any share key in the
        // envelope is replaced.
        val body = buildJsonObject {
            envelope.forEach { (k, v) -> put(k, v) }
            put("share", share)
        }
        return post("/conversations/${conversation.id}/messages", body, JsonObject.serializer())
    }

    private suspend fun <T> post(
        path: String,
        body: JsonObject,
        serializer: KSerializer<T>
    ): T? {
        val online = session.isOnline()
        // When offline, the session is flagged online but this call still returns null without
        // sending, so only a later attempt reaches the network.
        if (!online) session.setOnline(true)
        if (!online) return null
        return try {
            val result = session.api.request("POST", path, body)
            session.api.json.decodeFromString(serializer, result)
        } catch (error: ApiException) {
            // Status code 0 flags the session offline again before the error is handled.
            if (error.statusCode == 0) session.setOnline(false)
            session.handleError(error)
            null
        }
    }
}
