/*
 * Single callback type reused across feed, chat, profile, rules and settings screens, where callId
 * picks one branch. A branch either answers a filter question about notification tokens, updates a
 * piece of Compose state, or renders one composable. Rendering branches treat the first argument
 * as the Composer and pass localEcho and rawEvent as the composable's two inputs. Callers must
 * therefore construct it with values of exactly the types each branch casts to, or a
 * ClassCastException follows.
 */
package app.call

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.feed.SnackbarHost
import app.image.DecayDialogHost
import app.main.MainViewModel
import app.main.ToastMessage
import app.rank.RankRow
import app.ui2.AppLanguage
import app.ui2.ChatComposables2
import app.ui2.LinkPreviewCard
import app.ui2.MessageStrings
import app.ui2.OverlayBadge
import app.ui2.ProfileTab
import app.ui2.RuleDraft
import app.ui2.SettingsScreens
import app.ui2.TagList
import app.ui2.ToastBanner
import app.ui3.ActionWidgets
import app.ui3.RuleCard
import app.ui3.SyncStatusBar
import app.ui3.TabRow
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.FeedRule
import com.sybenix.app.data.LinkPreview
import com.sybenix.app.data.PublicRule
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.Rule
import com.sybenix.app.data.TextOverlay

/** Two-argument callback shared by several screens; [callId] selects which one this instance is. */
class FilterDispatchLambda(
    private val localEcho: Any?,
    private val callId: Int,
    private val rawEvent: Any?,
) : (Any?, Any?) -> Any {

    /**
     * Alternate argument order, with rawEvent before callId; the fourth value is discarded.
     */
    constructor(localEcho: Any?, rawEvent: Any?, callId: Int, ignored: Int) : this(localEcho, callId, rawEvent)

    /**
     * p2 is read only by branches 0, 7 and 13; every other branch uses p alone.
     */
    override fun invoke(p: Any?, p2: Any?): Any = when (callId) {
        0 -> {
            val token = p as String?
            val id = p2 as Int
            // For "activity", id is shifted down by 20000 and must be absent from the localEcho
            // set. For example, id 20005 passes unless 5 is in the set.
            if (token == "activity") {
                id - 20000 !in localEcho as Set<*>
            } else {
                // Otherwise only "chat:" tokens pass, and only if their numeric suffix is not in
                // rawEvent. A null token or any other prefix yields false, and a non-numeric
                // suffix is looked up in the set as null.
                token != null && token.startsWith("chat:") &&
                    token.removePrefix("chat:").toIntOrNull() !in rawEvent as Set<*>
            }
        }
        1 -> {
            // Branches 1 to 6, 8 to 12, and 14 and above each draw one composable and return Unit.
            ChatComposables2.MessageBubble(localEcho as MessageStrings, rawEvent as ChatMessage, p as Composer, updateChangedFlags(65))
            Unit
        }
        2 -> {
            ChatComposables2.MediaPreview(localEcho as Uri, rawEvent as Modifier, p as Composer, updateChangedFlags(1))
            Unit
        }
        3 -> {
            ActionWidgets.ChallengeCard(localEcho as Challenge, rawEvent as () -> Unit, p as Composer, updateChangedFlags(9))
            Unit
        }
        4 -> {
            ToastBanner(localEcho as ToastMessage, rawEvent as Modifier, p as Composer, updateChangedFlags(1))
            Unit
        }
        5 -> {
            SyncStatusBar(localEcho as SyncStatus, rawEvent as T0.n_2, p as Composer, updateChangedFlags(1))
            Unit
        }
        6 -> {
            val items = rawEvent as List<*>
            TagList(localEcho as String, items, p as Composer, updateChangedFlags(1))
            Unit
        }
        7 -> {
            // Writes the chosen amount and unit into the draft. It keeps the draft's ruleId when
            // one is set and otherwise takes the id of the Rule in localEcho.
            val value = p as Int
            val unit = p2 as String
            val draftState = rawEvent as MutableState<RuleDraft>
            val draft = draftState.value
            val ruleId = draftState.value.ruleId
            draftState.value = draft.copy(amount = value, ruleId = ruleId ?: (localEcho as Rule).id, unit = unit)
            Unit
        }
        8 -> {
            SnackbarHost.FeedRuleItem(localEcho as FeedRule, rawEvent as () -> Unit, p as Composer, updateChangedFlags(49))
            Unit
        }
        9 -> {
            SnackbarHost.FeedList(localEcho as MainViewModel, rawEvent as q0.A_2, p as Composer, updateChangedFlags(1))
            Unit
        }
        10 -> {
            RankRow(localEcho as RankEntry, rawEvent as () -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
        11 -> {
            LinkPreviewCard(localEcho as LinkPreview, rawEvent as () -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
        12 -> {
            OverlayBadge(localEcho as TextOverlay, rawEvent as Modifier, p as Composer, updateChangedFlags(1))
            Unit
        }
        13 -> {
            val change = p as PointerInputChange
            val dragAmount = p2 as Offset
            // Marks the pointer change consumed, so handlers that check consumption skip it.
            change.consume()
            val overlayState = rawEvent as MutableState<TextOverlay>
            val value = overlayState.value
            // For example, width 400 and a drag of 40 from x 0.5 give 0.6.
            val x = overlayState.value.x
            val scope = localEcho as PointerInputScope
            // Drag distance is converted to a fraction of the area and kept within [0, 1].
            val newX = (dragAmount.x / scope.size.width + x).coerceIn(0.0f, 1.0f)
            val y = overlayState.value.y
            // Y is normalised against the height in the same way. For example, height 800 and a
            // drag of 80 from y 0.95 give 1.05, which is clamped to 1.0.
            overlayState.value = value.copy(x = newX, y = (dragAmount.y / scope.size.height + y).coerceIn(0.0f, 1.0f))
            Unit
        }
        14 -> {
            ActionWidgets.QuickActions(localEcho as MainViewModel, rawEvent as (Any?) -> Unit, p as Composer, updateChangedFlags(9))
            Unit
        }
        15 -> {
            TabRow(localEcho as ProfileTab, rawEvent as (ProfileTab) -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
        16 -> {
            RuleCard(localEcho as PublicRule, rawEvent as () -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
        17 -> {
            DecayDialogHost(localEcho as AppState, rawEvent as () -> Unit, p as Composer, updateChangedFlags(9))
            Unit
        }
        18 -> {
            SettingsScreens.AccountRow(localEcho as AccountInfo, rawEvent as () -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
        19 -> {
            val content = rawEvent as P0.a
            SettingsScreens.Section(localEcho as String, content, p as Composer, updateChangedFlags(49))
            Unit
        }
        else -> {
            // Default branch, reached for any callId above 19, shows the language picker.
            SettingsScreens.LanguagePicker(localEcho as AppLanguage, rawEvent as (AppLanguage) -> Unit, p as Composer, updateChangedFlags(1))
            Unit
        }
    }
}
