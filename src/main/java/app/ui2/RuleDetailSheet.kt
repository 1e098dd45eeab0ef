/*
 * Builds the Compose body of a sheet showing the rule held in selectedRule, or a fallback when
 * none is selected. The header, source row, levels and warnings are derived from the rule's kind,
 * origin and flags, while the idle and strict switches read the live rule list from
 * repository.getState() on each composition. Actions take one of three routes: setting the
 * caller's MutableState flags to open other sheets, launching suspend calls on the given scope, or
 * calling the navigator or onShare callbacks. Leaving a group takes two taps, with confirmLeave
 * holding the first.
 */
package app.ui2

import com.sybenix.app.data.RuleDetail
import app.main.MainViewModel
import app.icons.AppIcon
import app.rules.RuleIcon
import app.rules.formatAmount
import app.rules.nextLevel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All state holders are owned by the caller; this class only sets the sheet flags and confirmLeave
 * to true, so clearing them is left to the host.
 */
internal class RuleDetailSheet(
    private val repository: MainViewModel,
    private val strings: AppStrings,
    private val onDismiss: () -> Unit,
    private val navigator: TabNavigator,
    private val onShare: ((RuleDetail) -> Unit)?,
    private val canEdit: Boolean,
    private val scope: CoroutineScope,
    private val selectedRule: MutableState<RuleDetail?>,
    private val showEmptyState: MutableState<Boolean>,
    private val showMoreSheet: MutableState<Boolean>,
    private val toastMessage: MutableState<String?>,
    private val showProfileSheet: MutableState<Boolean>,
    private val showManageSheet: MutableState<Boolean>,
    private val confirmLeave: MutableState<Boolean>
) {

    /**
     * The content@ label lets the early return inside run exit the whole lambda, so everything
     * below runs only with a non-null rule.
     */
    val content: @Composable ColumnScope.() -> Unit = content@{
        // With no rule selected: signed-out users get StormEmptyState and signed-in users get the
        // subtitle when showEmptyState is set, otherwise a fixed 160dp box keeps the sheet's
        // height.
        val value = selectedRule.value ?: run {
            if (showEmptyState.value) {
                if (!repository.isSignedIn()) StormEmptyState()
                else TitleWithSubtitle(strings.subtitle, testTag = "ui_rules")
            } else {
                // Placeholder while the rule is still loading
                Box(Modifier.fillMaxWidth().height(160.dp))
            }
            return@content
        }
        // Kind "acc" switches the pill to the account tag and colours the amount with the primary
        // colour instead of the text colour.
        val isAccount = value.kind == "acc"
        Row(verticalAlignment = Alignment.CenterVertically) {
            RuleIcon(value.icon, 56)
            Column(Modifier.padding(start = 14.dp).weight(1f)) {
                Pill(if (isAccount) strings.accountTag else strings.ruleTag)
                Text(value.name, style = AppTextStyles.heading.copy(fontSize = 22.sp, lineHeight = 26.sp))
            }
            Text(
                formatAmount(value.kind, value.base),
                style = AppTextStyles.amount.copy(
                    color = if (isAccount) ColorPalette.primary else ColorPalette.text,
                    fontSize = 24.sp
                )
            )
        }
        val isGroup = value.origin == "group"
        val isMine = value.isMine
        val groupName = value.groupName
        val owner = value.owner
        // Cases are tried in order: group, own, challenge, then owner. A group named "A" linked
        // from "B" gives groupName("A") + " · " + linked("B"); an owner with no username shows
        // "?".
        val prefix = if (isGroup) {
            val base = groupName?.let { strings.groupName(it) } ?: strings.defaultGroup
            base + (value.linkedFrom?.let { " · " + strings.linked(it) } ?: "")
        } else if (isMine) {
            strings.mineLabel
        } else if (value.origin == "challenge") {
            strings.challengeLabel
        } else {
            strings.ownerLabel(owner?.username ?: "?")
        }
        val groupId = value.groupId
        // The source row is tappable only for a profile rule with a known owner or a group rule
        // with both name and id; tapping dismisses first, then opens the group or the profile.
        val onClick = (owner != null && value.origin == "profile") || (isGroup && groupName != null && groupId != null)
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(ColorPalette.surface)
                .clickable(enabled = onClick) {
                    onDismiss()
                    if (isGroup) navigator.openGroup(value) else navigator.openProfile(value)
                }
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The group picture falls back from the resolved image URL to the compact banner and
            // then to a generic group icon, all clipped to the same 32dp rounded square.
            if (isGroup) {
                val shape = RoundedCornerShape(9.dp)
                val image = value.groupImage
                val banner = value.groupBanner
                when {
                    image != null -> RemoteImage(repository.resolveUrl(image), Modifier.size(32.dp).clip(shape))
                    banner != null -> BannerImage(banner, Modifier.size(32.dp).clip(shape), compact = true)
                    else -> Box(
                        Modifier.size(32.dp).clip(shape).background(ColorPalette.surface),
                        contentAlignment = Alignment.Center
                    ) {
                        AppIcon("ui_group", 18)
                    }
                }
                Spacer(Modifier.width(10.dp))
            } else if (owner != null) {
                UserAvatar(owner.displayName, owner.avatar, 32.dp)
                Spacer(Modifier.width(10.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(prefix, style = AppTextStyles.body)
                // Challenge rules show no "since" note here, matching the other places below that
                // treat challenges differently.
                if (value.origin != "challenge") {
                    Text(strings.note(value.since), style = AppTextStyles.caption)
                }
            }
        }
        RuleTags(value.tags)
        // The list starts at base and stops at the first null from nextLevel, with distinct
        // dropping repeated amounts; if base is 10 and nextLevel gives 20 and then null, the text
        // reads "10  ›  20" in the rule's formatted kind.
        val levels = generateSequence(value.base) { nextLevel(value, it) }.distinct().toList()
        Text(strings.levelsTitle, style = AppTextStyles.caption)
        Text(
            levels.joinToString("  \u203a  ") { formatAmount(value.kind, it) },
            style = AppTextStyles.amount.copy(fontSize = 14.sp)
        )
        // Rules that cannot be tapped get an icon and note explaining it.
        if (!value.tappable) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppIcon("ui_notap", 16)
                Spacer(Modifier.width(8.dp))
                Text(strings.noTapNote, style = AppTextStyles.caption)
            }
        }
        val sourceRemoved = value.sourceRemoved
        // The warning names the group or the owner, depending on where the rule came from.
        if (sourceRemoved) {
            Text(
                if (isGroup) strings.groupRemoved else strings.ownerRemoved(owner?.username ?: "?"),
                style = AppTextStyles.caption.copy(color = ColorPalette.warning)
            )
        }
        if (value.membersOnly) {
            Text(
                strings.membersOnly(groupName),
                style = AppTextStyles.caption.copy(color = ColorPalette.danger)
            )
        }
        if (value.blocked) {
            Text(
                strings.blockedNote,
                style = AppTextStyles.caption.copy(color = ColorPalette.danger)
            )
        }
        // A non-null lock reason shows this note and also hides the leave button in the action row
        // below.
        val lockReason = value.lockedBy
        if (lockReason != null) {
            Text(
                strings.lockedNote(lockReason),
                style = AppTextStyles.caption.copy(color = ColorPalette.danger)
            )
        }
        // One colour set is shared by the idle and strict switches so both look the same.
        val switchColors = SwitchDefaults.colors(
            checkedThumbColor = ColorPalette.primary,
            checkedTrackColor = ColorPalette.primary.copy(alpha = 0.3f),
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = ColorPalette.onPrimary,
            uncheckedTrackColor = ColorPalette.surface,
            uncheckedBorderColor = Color.Transparent
        )
        val ruleId = value.ruleId
        // The idle section appears only when an idle rule is set; its switch needs a matching rule
        // in the current state, and a null ruleId makes the search match nothing.
        value.idleRule?.let { idleRule ->
            val unit = strings.unit(value.idleDays, value.idleUnit)
            Text(
                strings.idle(unit, idleRule.name),
                style = AppTextStyles.caption.copy(color = ColorPalette.warning)
            )
            // The switch reads and passes the rule from the repository state, not the detail
            // object, so it shows the stored idleEnabled value.
            val rule = repository.getState()?.rules?.firstOrNull { ruleId != null && it.id == ruleId }
            if (rule != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(strings.idleSwitchTitle, style = AppTextStyles.label)
                        Text(strings.idleSwitchSubtitle, style = AppTextStyles.caption.copy(fontSize = 12.sp))
                    }
                    Spacer(Modifier.width(10.dp))
                    Switch(
                        rule.idleEnabled,
                        { checked -> scope.launch { repository.setIdleEnabled(rule, checked) } },
                        colors = switchColors
                    )
                }
            }
        }
        // The user's own copy of this rule, challenges excluded
        val ownRule = repository.getState()?.rules?.firstOrNull {
            ruleId != null && it.id == ruleId && it.origin != "challenge"
        }
        // Only the strict flag of the user's own non-challenge copy can be toggled, again found by
        // ruleId in the live state.
        if (ownRule != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(strings.strictSwitchTitle, style = AppTextStyles.label)
                    Text(strings.strictSwitchSubtitle, style = AppTextStyles.caption.copy(fontSize = 12.sp))
                }
                Spacer(Modifier.width(10.dp))
                Switch(
                    ownRule.strict,
                    { checked -> scope.launch { repository.setStrict(ownRule, checked) } },
                    colors = switchColors
                )
            }
        }
        // The leave button here only appears when subscribing is not offered, the source is gone,
        // the rule has an id and nothing locks it.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            if (value.origin != "challenge") {
                ActionButton(strings.whatever, Modifier.weight(1f), ButtonVariant.Ghost) {
                    showMoreSheet.value = true
                }
            }
            if (value.canSubscribe) {
                // The subscribe call's returned string becomes the toast message once the
                // coroutine finishes.
                ActionButton(strings.subscribe, Modifier.weight(1f), onClick = {
                    scope.launch { toastMessage.value = repository.subscribe(value, strings) }
                })
            } else if (sourceRemoved && ruleId != null && lockReason == null) {
                ActionButton(strings.leave, Modifier.weight(1f), ButtonVariant.Secondary) {
                    // removeRule's result string is shown as a toast.
                    scope.launch { toastMessage.value = repository.removeRule(value) }
                }
            }
        }
        // Because && binds tighter than ||, this reads as isMine or a non-private known owner, on
        // top of a profile origin and an editable rule.
        if (value.origin == "profile" && value.editable && (isMine || owner != null && !owner.isPrivate)) {
            ActionButton(strings.view, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                showProfileSheet.value = true
            }
        }
        // Manage is offered for non-challenge rules that are the user's own or have an id.
        if (value.origin != "challenge" && (isMine || ruleId != null)) {
            ActionButton(strings.manage, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                showManageSheet.value = true
            }
        }
        // The local copy allows the nullable callback to be invoked directly after the null check.
        val share = onShare
        if (share != null && value.shareable) {
            ActionButton(strings.share, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                share(value)
            }
        }
        // Leaving a group needs edit rights, a group origin, an active subscription and a group
        // id.
        if (canEdit && value.origin == "group" && value.subscribed && groupId != null) {
            ActionButton(
                if (confirmLeave.value) strings.confirmLeaveGroup else strings.leaveGroup,
                Modifier.fillMaxWidth(),
                ButtonVariant.Secondary
            ) {
                // The first tap only sets confirmLeave, which relabels the button; the second
                // launches leaveGroup and dismisses only after that call returns.
                if (confirmLeave.value) {
                    scope.launch {
                        repository.leaveGroup(value)
                        onDismiss()
                    }
                } else {
                    confirmLeave.value = true
                }
            }
        }
    }
}
