package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcon
import app.main.MainViewModel
import app.main.ValueFormatter
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A group's challenges: the list, the one opened below it, and the form that creates one. */
@Composable
fun GroupChallenges(vm: MainViewModel, group: Conversation, challenges: List<Challenge>, rules: List<RuleDetail>, reload: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val creating = remember(group.id) { mutableStateOf(false) }
    val selected = remember(group.id) { mutableIntStateOf(0) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ChallengeSheetContent(group.id, creating, selected, scope, ArrayList(challenges), vm, strings)
        if (group.isMember && !creating.value) ActionButton(strings.newChallengeLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) { creating.value = true }
        if (creating.value) ChallengeForm(vm, group.id, rules, creating, selected, reload)
        if (selected.intValue != 0) ChallengeDetail(vm, selected.intValue)
    }
}

/** The rows of the sheet: tapping one opens it below the list. */
fun LazyListScope.challengeSheetItems(
    conversationId: Int,
    sheetState: MutableState<Boolean>,
    selectionState: MutableIntState,
    scope: CoroutineScope,
    items: ArrayList<Challenge>,
    viewModel: MainViewModel,
    strings: AppStrings,
) {
    items(items, key = { it.id }) { challenge ->
        Row(Modifier.fillMaxWidth().clickable { selectionState.intValue = challenge.id }.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Closed challenges show a faded trophy (as ChallengeRankRowContent).
            AppIcon("trophy", 26.dp, alpha = if (challenge.isClosed) 0.5f else 1f)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(challenge.title, style = AppTextStyles.subtitleStyle, maxLines = 2)
                Text(challenge.mode + " \u00b7 " + challenge.endDay, style = AppTextStyles.captionStyle)
            }
            // A joined challenge that is already closed gets no check mark.
            if (challenge.joined && !challenge.isClosed) Text("\u2713", color = ColorPalette.positive)
        }
    }
}

/** Title, mode, target, days, start, rewards and the group's rules; sends them with [CreateChallengeContinuation]. */
@Composable
private fun ChallengeForm(vm: MainViewModel, groupId: Int, rules: List<RuleDetail>, open: MutableState<Boolean>, selected: MutableIntState, reload: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val mode = remember { mutableStateOf("ranking") }
    val days = remember { mutableIntStateOf(7) }
    val startIn = remember { mutableIntStateOf(0) }
    val reward1 = remember { mutableStateOf("30") }
    val reward2 = remember { mutableStateOf("20") }
    val reward3 = remember { mutableStateOf("10") }
    val target = remember { mutableStateOf("100") }
    val picked = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val busy = remember { mutableStateOf(false) }
    TextInputField(title.value, { title.value = it }, Modifier.fillMaxWidth(), placeholder = strings.titleLabel())
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("ranking", "target").forEach { m ->
            ActionButton(m, Modifier.weight(1f), if (mode.value == m) ButtonVariant.Primary else ButtonVariant.Ghost) { mode.value = m }
        }
    }
    if (mode.value == "target") TextInputField(target.value, { target.value = it }, Modifier.fillMaxWidth(), placeholder = strings.targetLabel(), keyboardType = KeyboardType.Number)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextInputField(days.intValue.toString(), { days.intValue = it.toIntOrNull() ?: 0 }, Modifier.weight(1f), placeholder = strings.daysLabel(), keyboardType = KeyboardType.Number)
        TextInputField(startIn.intValue.toString(), { startIn.intValue = it.toIntOrNull() ?: 0 }, Modifier.weight(1f), placeholder = strings.startsInLabel(), keyboardType = KeyboardType.Number)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val rewards = if (mode.value == "ranking") listOf(reward1, reward2, reward3) else listOf(reward1)
        rewards.forEachIndexed { i, r ->
            TextInputField(r.value, { r.value = it }, Modifier.weight(1f), placeholder = strings.rankLabel(i + 1), keyboardType = KeyboardType.Number)
        }
    }
    rules.forEach { rule ->
        Row(Modifier.toggleable(rule.id in picked.value) { on -> picked.value = if (on) picked.value + rule.id else picked.value - rule.id }, verticalAlignment = Alignment.CenterVertically) {
            Checkbox(rule.id in picked.value, null)
            Text(rule.name, style = AppTextStyles.bodyStyle)
        }
    }
    ActionButton(strings.create, Modifier.fillMaxWidth()) {
        if (busy.value) return@ActionButton
        busy.value = true
        val nav = Navigator()
        scope.launch {
            CreateChallengeContinuation(vm, groupId, title, mode, days, startIn, reward1, reward2, reward3, target, picked,
                mutableStateOf(null), mutableStateOf(null), nav, busy).run()
            // The created challenge is opened below the list.
            (nav.stack.lastOrNull() as? ChallengeDetailKey)?.let { selected.intValue = it.id; open.value = false; reload() }
        }
    }
}

/** One challenge, loaded by [ChallengeLoader]: its actions, keeping its rules, and its ranking. */
@Composable
private fun ChallengeDetail(vm: MainViewModel, id: Int) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val challenge = remember(id) { mutableStateOf<Challenge?>(null) }
    val confirm = remember(id) { mutableStateOf<String?>(null) }
    LaunchedEffect(id) { ChallengeLoader(vm, id, challenge)(this) }
    val c = challenge.value ?: return
    SurfaceCard(contentPadding = 12.dp) {
        Text(c.title, style = AppTextStyles.titleStyle.copy(fontSize = 20.sp))
        ChallengeSheetItem(c, strings, scope, vm, id, challenge, confirm)
        // Whether the challenge's rules stay after it ends.
        if (c.joined) Row(Modifier.toggleable(c.keepRules) { keep -> scope.launch { ChallengeSubmitCoroutine(vm, id, keep, challenge) } }, verticalAlignment = Alignment.CenterVertically) {
            Text(strings.keepRulesLabel(), Modifier.weight(1f), style = AppTextStyles.bodyStyle)
            Switch(c.keepRules, null)
        }
        if (c.leaderboard.isNotEmpty()) SectionLabel(strings.rankingLabel().uppercase(), Modifier.padding(top = 8.dp))
        c.leaderboard.forEach { e ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text((e.rank ?: 0).toString(), Modifier.width(32.dp), style = AppTextStyles.bodyStyle)
                Text(e.user?.displayName ?: "", Modifier.weight(1f), style = AppTextStyles.bodyStyle)
                Text(ValueFormatter.formatInteger(e.score), style = AppTextStyles.bodyStyle)
                if (e.reward > 0.0) Text(" +" + ValueFormatter.formatInteger(e.reward), color = ColorPalette.positive)
            }
        }
    }
}

/** The score card of [ChallengeCardContent]: current value, target, rank, progress and reward. */
@Composable
fun HighlightScore(momentum: Double, strings: AppStrings, challenge: Challenge) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(ValueFormatter.formatInteger(momentum), style = AppTextStyles.titleStyle.copy(fontSize = 34.sp))
        if (challenge.isTargetMode) Text(" / " + ValueFormatter.formatInteger(challenge.target), Modifier.padding(bottom = 4.dp), style = AppTextStyles.titleStyle.copy(fontSize = 16.sp))
        Spacer(Modifier.weight(1f))
        val rank = challenge.myRank
        if (rank != null && !challenge.isTargetMode) Text(strings.rankLabel(rank), style = AppTextStyles.titleStyle.copy(fontSize = 20.sp))
    }
    if (challenge.isTargetMode) {
        Spacer(Modifier.padding(top = 8.dp))
        // A target of zero or less gives progress 0.0.
        val progress = if (challenge.target > 0.0) momentum / challenge.target else 0.0
        ProgressBar(progress, 20, if (momentum >= challenge.target) ColorPalette.positive else ColorPalette.accent)
    }
    if (challenge.myReward > 0.0) Text("+" + ValueFormatter.formatInteger(challenge.myReward) + " Momentum", color = ColorPalette.positive)
}

/** The names ChallengeSheetContent reads off a challenge. */
fun Challenge.isEnded() = isClosed
val Challenge.progress: Double? get() = myScore
val Challenge.completed: Boolean get() = isTargetMode && (myScore ?: 0.0) >= target
fun Challenge.isCreator() = creator?.isMe == true
