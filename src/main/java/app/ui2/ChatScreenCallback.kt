/*
 * Small function objects that Compose takes as lambdas: tap handlers, lazy-list content builders,
 * a draw modifier and a disposable-effect factory. Each one stores its inputs when it is
 * constructed and reads mutable state only when invoked. Most of them pass their inputs straight
 * on to composable rows or to coroutines launched in the captured scope. Two of them do real work:
 * the emoji-pick handler updates the recent-emoji list in shared preferences, and the sparkle
 * drawer paints animated highlights over laid-out text.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tap handler that ignores the tap offset and adds the first quick reaction to the message. It
 * does nothing if the current user has already added that reaction.
 */
private class ChatScreenCallback(
    val scope: CoroutineScope,
    val message: ChatMessage,
    val onSelectionChanged: (Boolean) -> Unit,
    val client: MainViewModel
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Only add the first reaction if it is not already set by the current user
        if (message.reactions.any { it.emoji == reactionEmojis[0] && it.mine }) return
        // `reactionEmojis` must be non-empty, because index 0 is read both here and in the guard
        // above.
        launchMessageAction(scope, client, message, onSelectionChanged, reactionEmojis[0])
    }
}

/**
 * Emits one lazy row per conversation, keyed by conversation id; Compose rejects duplicate keys,
 * so ids must be unique within `items`.
 */
private class ChatScreenCallback2(
    val items: List<Conversation>,
    val scope: CoroutineScope,
    val client: MainViewModel,
    val actions: ActionSet
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        list.items(items, key = { it.id }) { conversation ->
            ConversationRow(conversation, scope, client, actions)
        }
    }
}

/**
 * Emoji-pick handler. It moves the chosen emoji to the front of the persisted recent list, then
 * reports the selection.
 */
private class ChatScreenCallback7(
    val context: Context,
    val onEmojiSelected: (String) -> Unit,
    val target: String?,
    val onDismiss: () -> Unit
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        // Removes the emoji wherever it already appears, so re-picking an emoji moves it instead
        // of duplicating it.
        val updated = loadRecentEmojis(context).filterNot { it == emoji }
        // Puts whatever `recentKeys(emoji)` returns in front of the older entries, then caps the
        // list at 8 * 3 = 24 entries, so the oldest entries fall off the end.
        val recent = (recentKeys(emoji) + updated).take(8 * 3)
        // Stores the list as one string under key "recent" in the private "emoji" preferences;
        // `apply()` writes to disk asynchronously.
        context.getSharedPreferences("emoji", Context.MODE_PRIVATE).edit().putString(
            "recent",
            recent.joinToString("\u0001")
        ).apply()
        onEmojiSelected(emoji)
        // The picker closes itself only when there is no target. With a target set, it stays open
        // for further picks.
        if (target == null) onDismiss()
    }
}

/**
 * Draw modifier that draws the text first, then places seven blinking pixel sparkles around the
 * bounding box of each highlighted range.
 */
private class SparkleHighlightDrawer(
    val layoutResult: MutableState<TextLayoutResult?>,
    val ranges: List<IntRange>,
    val extraRanges: List<IntRange>,
    val phase: State<Float>
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        // Before the first text layout exists, only the plain content is drawn.
        val layout = layoutResult.value ?: return
        (ranges + extraRanges).forEachIndexed { index, range ->
            val end = min(range.last, layout.layoutInput.text.text.length - 1)
            val start = range.first
            if (start <= end) {
                // Bounding box covering every character of the range
                var box = layout.getBoundingBox(start)
                // Unions the box of every character in the range. A range that wraps onto two
                // lines gets one box covering both lines.
                for (offset in start + 1..end) {
                    val next = layout.getBoundingBox(offset)
                    box = Rect(
                        min(box.left, next.left),
                        min(box.top, next.top),
                        max(box.right, next.right),
                        max(box.bottom, next.bottom)
                    )
                }
                val time = phase.value
                // Indices at or past `ranges.size` belong to `extraRanges`, which get the other
                // tint.
                val tint = Color(if (index >= ranges.size) 0xFFFFF0B0 else 0xFFBFF6FF)
                // The dot size scales with line height, for example a 27px box gives 3px, clamped
                // to between 1.5 and 5.
                val dot = (box.height / 9.0f).coerceIn(1.5f, 5.0f)
                // Sparkle anchors relative to the box (fractions of width and height)
                listOf(
                    Pair(-0.04f, 0.1f),
                    Pair(0.22f, -0.18f),
                    Pair(0.5f, 0.05f),
                    Pair(0.74f, -0.2f),
                    Pair(1.02f, 0.2f),
                    Pair(0.36f, 0.95f),
                    Pair(0.86f, 0.9f)
                ).forEachIndexed { point, (fx, fy) ->
                    val wave = sin((index * 0.21f + (point * 0.37f + 2.0f * time)) % 1.0f * PI).toFloat()
                    // The argument is the fractional part of a staggered phase, times pi, so the
                    // sine runs from 0 to 1 and back. For example, index 0, point 0 at time 0.25
                    // gives 0.5·pi, so sin = 1 and alpha = 1. Points are offset by 0.37 and ranges
                    // by 0.21, so the sparkles do not pulse together.
                    val alpha = wave * wave
                    // Skips nearly invisible sparkles to save draw calls.
                    if (alpha < 0.05f) return@forEachIndexed
                    // Anchor fractions outside 0..1 place sparkles beyond the box edges.
                    val x = box.width * fx + box.left
                    val y = box.height * fy + box.top
                    // Points 0, 3 and 6 use the tint; the rest are white.
                    val color = (if (point % 3 == 0) tint else Color.White).copy(alpha = alpha)
                    // Even points get two rays on each side, odd points get one.
                    val rays = if (point % 2 == 0) 2 else 1
                    val half = dot / 2
                    val left = x - half
                    val top = y - half
                    scope.drawRect(color = color, topLeft = Offset(left, top), size = Size(dot, dot))
                    for (step in 1..rays) {
                        // Each ray step fades further: step 1 keeps 0.7 of the alpha and step 2
                        // keeps 0.4.
                        val fade = color.copy(alpha = (1.0f - 0.3f * step) * alpha)
                        val reach = step * dot
                        // These four squares form a plus shape, with each arm `step * dot` away
                        // from the centre square.
                        scope.drawRect(color = fade, topLeft = Offset(left + reach, top), size = Size(dot, dot))
                        scope.drawRect(color = fade, topLeft = Offset(left - reach, top), size = Size(dot, dot))
                        scope.drawRect(color = fade, topLeft = Offset(left, top + reach), size = Size(dot, dot))
                        scope.drawRect(color = fade, topLeft = Offset(left, top - reach), size = Size(dot, dot))
                    }
                }
            }
        }
    }
}

/**
 * Builds the search result list. A row for the raw query comes first, but only once the trimmed
 * query has at least 2 characters, for example "ab" but not " a ". One row per current result
 * follows.
 */
private class SearchResultsCallback(
    val query: MutableState<String>,
    val strings: AppStrings,
    val onSelect: (UserCard) -> Unit,
    val results: MutableState<List<UserCard>>
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        val length = query.value.trim().length
        if (length >= 2) {
            list.item { SearchQueryRow(strings, onSelect, query) }
        }
        // The row count is read when the list is built. Each row gets the state and its index, and
        // reads its card from that state.
        list.items(results.value.size) { index -> SearchResultRow(onSelect, results, index) }
    }
}

private class ConversationToggleCallback(
    val scope: CoroutineScope,
    val conversation: Conversation,
    val onChanged: (Conversation) -> Unit,
    val client: MainViewModel
) : (Boolean) -> Unit {
    /**
     * Launches the update without waiting for it; the result reaches the caller through
     * `onChanged`.
     */
    override fun invoke(enabled: Boolean) {
        scope.launch { updateConversationCoroutine(client, conversation, enabled, onChanged) }
    }
}

private class PageBodyCallback(
    val strings: AppStrings,
    val scope: CoroutineScope,
    val client: MainViewModel,
    val state: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    /**
     * The settings page is two fixed items, the header and then the section, both sharing the same
     * saving state.
     */
    override fun invoke(list: LazyListScope) {
        list.item { SettingsHeader(strings, client) }
        list.item { SettingsSection(strings, scope, client, state) }
    }
}

private class PlayerDisposeCallback(
    val released: BooleanArray,
    val source: String,
    val player: ExoPlayer,
    val state: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Compose calls the returned `PlayerRelease` when this effect leaves composition; the effect
     * scope itself is not used.
     */
    override fun invoke(effect: DisposableEffectScope): DisposableEffectResult {
        return PlayerRelease(released, source, player, state)
    }
}

private class ListContentCallback(
    val items: List<UserCard>,
    val state: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // Rows are keyed by user id, and each row gets the whole list as well as its own user.
        list.items(items, key = { it.id }) { user -> UserRow(items, user, state) }
    }
}

private class ListContentCallback2(
    val items: List<UserCard>,
    val state: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // Index-based version of the list above; the key is still the user id, so ids must stay
        // unique.
        list.items(items.size, key = { items[it].id }) { index -> UserIndexRow(items, state, index) }
    }
}
