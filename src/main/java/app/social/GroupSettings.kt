/*
 * Holds the member-side group controls and two row composables. GroupSettings loads the group's
 * rules and decays into the caller's rules state and its own decay list, and reloads both whenever
 * its copied counter changes. Copying a rule and sharing a decay bump that counter, and the decay
 * rows receive it as their change counter. Image pickers read the chosen file into memory before
 * passing it to the avatar or banner job. Most buttons launch a job in the composition's scope
 * with the shared conversation state.
 */
package app.social

import android.net.Uri
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.ActionSet
import app.ui2.AppTextStyles
import app.ui2.AvatarUploadCoroutine
import app.ui2.ButtonVariant
import app.ui2.ConversationAutoFollowToggle
import app.ui2.ConversationBannerUpdate
import app.ui2.ConversationSaver
import app.ui2.CreateConversationCoroutine2
import app.ui2.FetchRulesAndDecays
import app.ui2.LocalStrings
import app.ui2.SectionLabel
import app.ui2.SwitchRow
import app.ui2.TextInputField
import app.ui2.conversationAdminUpdate
import app.ui2.copyRuleToConversation
import app.ui2.NumberPill
import app.ui2.StateActionTask
import app.ui2.SubmitDecayJob
import app.ui2.ToggleCallback
import app.ui2.ToggleCallback2
import app.ui2.formatNumber
import app.ui2.leaveConversationCoroutine
import app.ui2.postDecayCoroutine
import app.ui2.removeMember
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A member's settings of a group: add members, follow its new rules, avatar and banner, copy own rules in, public and open, its decays, leave. */
@Composable
fun GroupSettings(vm: MainViewModel, id: Int, conversation: MutableState<Conversation?>, rules: MutableState<List<RuleDetail>>) {
    val strings = LocalStrings.current
    val tabs = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Nothing is drawn until the caller's conversation state holds a group.
    val group = conversation.value ?: return
    val username = remember(id) { mutableStateOf("") }
    val adding = remember(id) { mutableStateOf(false) }
    val toggles = remember(id) { mutableIntStateOf(0) }
    val decays = remember(id) { mutableStateOf<List<DecayDetail>>(emptyList()) }
    val copied = remember(id) { mutableIntStateOf(0) }
    val alert = remember(id) { mutableStateOf<Any?>(null) }

    // Keyed by the group id and the copy counter, so each bump refetches both rules and decays.
    LaunchedEffect(id, copied.intValue) { FetchRulesAndDecays(vm, id, rules, decays).fetch() }

    // Reads the whole picked file into a byte array and closes the stream. Yields null when the
    // picker was cancelled (a null uri) or the resolver gives no stream.
    fun bytes(uri: Uri?) = uri?.let { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }
    // A cancelled pick or an unreadable file ends the callback early, so no upload starts;
    // otherwise the raw bytes go to the avatar job.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val picked = bytes(uri) ?: return@rememberLauncherForActivityResult
        scope.launch { AvatarUploadCoroutine(vm, picked, id, conversation)(this) }
    }
    val bannerPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val picked = bytes(uri) ?: return@rememberLauncherForActivityResult
        // NO_WRAP keeps the base64 on one line inside the data URI string.
        val dataUri = "data:image/jpeg;base64," + Base64.encodeToString(picked, Base64.NO_WRAP)
        scope.launch { ConversationBannerUpdate(vm, id, dataUri, conversation) }
    }

    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (group.isGroup) {
            SectionLabel(strings.addMembers().uppercase())
            TextInputField(username.value, { username.value = it }, placeholder = strings.addMembers())
            ActionButton(strings.addToConversation(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
                // Blank or whitespace-only input is ignored; the trimmed name is what gets sent.
                val name = username.value.trim()
                if (name.isNotEmpty()) scope.launch {
                    // The job gets a fresh one-item list holding a UserCard built with the typed
                    // name in both arguments. Its success callback stores the returned
                    // conversation and clears the field.
                    CreateConversationCoroutine2(vm, id, mutableStateOf(listOf(UserCard(name, name))), { conversation.value = it; username.value = "" }, adding).invoke(this)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionButton(strings.groupAvatarLabel(), Modifier.weight(1f), ButtonVariant.Ghost) { avatarPicker.launch("image/*") }
                ActionButton(strings.changeBannerLabel(), Modifier.weight(1f), ButtonVariant.Ghost) { bannerPicker.launch("image/*") }
            }
            // Shown only while the group has an avatar or a banner.
            if (group.avatar != null || group.banner != null) {
                ActionButton(strings.removeGroupPictures(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                    scope.launch { ConversationSaver(vm, id, conversation).save() }
                }
            }
        }
        SwitchRow(strings.autoFollowTitle(), strings.autoFollowCaption(), group.autoFollow, true) {
            // The job gets the group as drawn in this composition, together with the toggle
            // counter.
            scope.launch { ConversationAutoFollowToggle(vm, id, group, conversation, toggles).toggleAutoFollow() }
        }
        // Own rules that can be copied into the group's rules.
        vm.getState()?.rules.orEmpty().forEach { rule ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(rule.name, Modifier.weight(1f), style = AppTextStyles.body)
                ActionButton(strings.copyToGroupLabel(), variant = ButtonVariant.Ghost) {
                    // Passes the copy counter that keys the fetch above, along with the alert
                    // state.
                    scope.launch { copyRuleToConversation(vm, id, strings, rule, alert, copied) }
                }
            }
        }
        // An admin makes the group public (found in the group search) or open (joined without an invitation).
        if (group.isGroup && group.isAdmin) {
            // Seeded from the group only once per id, so later changes to the conversation state
            // do not reset them. The toggle callbacks receive these states.
            val public = remember(id) { mutableStateOf(group.isPublic) }
            val open = remember(id) { mutableStateOf(group.isOpen) }
            SwitchRow(strings.publicLabel(), strings.publicGroupCaption(), public.value, true, ToggleCallback(scope, vm, id, public))
            SwitchRow(strings.openLabel(), strings.openGroupCaption(), open.value, true, ToggleCallback2(scope, vm, id, open))
        }
        // An admin sees the section label even with no decays, since the share button follows it.
        if (decays.value.isNotEmpty() || group.isAdmin) SectionLabel(strings.decaysLabel().uppercase())
        // Each row gets the copy counter as its change counter, the same one that keys the refetch
        // above.
        decays.value.forEach { decay -> GroupDecayRow(vm, group, decay, group.isAdmin, copied) }
        // An admin shares their own decay into the group.
        if (group.isAdmin) ActionButton(strings.shareDecayLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            // Without an own username the tap does nothing.
            val me = vm.getState()?.user?.username ?: return@ActionButton
            // The counter is bumped after postDecayCoroutine returns, so the decay list is
            // refetched once the post is done.
            scope.launch { postDecayCoroutine(vm, group, strings, DecayDetail("user", username = me)); copied.intValue++ }
        }
        if (group.isGroup) ActionButton(strings.leaveGroup, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
            // The pop is wrapped in an ActionSet and left to the leave job to run.
            scope.launch { leaveConversationCoroutine(vm, id, ActionSet { tabs.pop() }) }
        }
    }
}

/** An admin's buttons on a member's row: make admin (or step down) and remove. */
@Composable
fun MemberAdminActions(vm: MainViewModel, id: Int, member: UserCard, conversation: MutableState<Conversation?>) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // Nothing is drawn until the group is loaded, and nothing at all for a viewer who is not an
    // admin.
    val group = conversation.value ?: return
    if (!group.isAdmin) return
    // Set when the member's username is in the group's admin list. This flag picks the button
    // label and is passed to the update job as the member's current state.
    val admin = member.username in group.admins
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        ActionButton(if (admin) strings.adminLabel() else strings.makeAdminLabel(), variant = ButtonVariant.Ghost) {
            scope.launch { conversationAdminUpdate(vm, id, member, admin, conversation) }
        }
        ActionButton(strings.removeFromConversation(), variant = ButtonVariant.Ghost) {
            scope.launch { removeMember(vm, id, member, conversation) }
        }
    }
}

/** A group's decay: its name and numbers; an admin edits base and threshold ([SubmitDecayJob]) and deletes it with a second tap ([StateActionTask] kind 1). */
@Composable
private fun GroupDecayRow(vm: MainViewModel, group: Conversation, decay: DecayDetail, admin: Boolean, changes: MutableIntState) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // All row state is keyed by the decay's id, so a row keeps its edit fields across
    // recompositions but starts fresh for another decay.
    val editing = remember(decay.id) { mutableStateOf(false) }
    val armed = remember(decay.id) { mutableStateOf(false) }
    // The edit fields are seeded from the decay once; a refetched decay with new numbers does not
    // overwrite values already held for the same id.
    val base = remember(decay.id) { mutableStateOf(decay.base) }
    val threshold = remember(decay.id) { mutableStateOf(decay.threshold) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(decay.name + "  " + formatNumber(decay.base) + " / " + formatNumber(decay.threshold), Modifier.weight(1f), style = AppTextStyles.body)
        if (admin) {
            ActionButton(strings.editLabel(), variant = ButtonVariant.Ghost) { editing.value = !editing.value }
            // The label switches to the confirm text while armed is true. StateActionTask receives
            // that state, an empty first callback, a callback that bumps the change counter, and
            // kind 1.
            ActionButton(if (armed.value) strings.confirmDeleteLabel() else strings.deleteLabel(), variant = ButtonVariant.Danger,
                onClick = StateActionTask(scope, armed, vm, decay, {}, { changes.intValue++ }, 1)::invoke)
        }
    }
    if (editing.value) Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        NumberPill(base.value) { base.value = it }
        NumberPill(threshold.value) { threshold.value = it }
        ActionButton(strings.save(), variant = ButtonVariant.Secondary) {
            scope.launch {
                // Both numbers are sent in one JSON object with the keys base and threshold.
                val body = buildJsonObject { put("base", base.value); put("threshold", threshold.value) }
                // The edit row closes only when submit returns true, so a failed save keeps the
                // typed numbers.
                if (SubmitDecayJob(group, decay, vm, changes).submit(body)) editing.value = false
            }
        }
    }
}
