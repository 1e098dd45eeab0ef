/*
 * Renders the challenge sheet: a header, then the challenge list, and for each challenge a card
 * with its status, progress, reminder switch and join, leave and cancel buttons.
 * ChallengeSheetContent draws the header and passes the list and all shared state to
 * challengeSheetItems inside a height-capped LazyColumn. ChallengeSheetItem reads one Challenge
 * and sends each user action to a suspend call on MainViewModel, launched in the given scope. The
 * Challenge each call returns is written into challengeState. A single confirmState string records
 * which destructive action, if any, is waiting for its second tap.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.Challenge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel

@Composable
fun ChallengeSheetContent(
    conversationId: Int,
    sheetState: MutableState<Boolean>,
    selectionState: MutableIntState,
    scope: CoroutineScope,
    items: ArrayList<Challenge>,
    viewModel: MainViewModel,
    strings: AppStrings
): Unit {
    Text(
        text = strings.sheetTitle(),
        style = AppTextStyles.titleStyle.copy(fontSize = 20.sp)
    )
    Text(
        text = strings.sheetSubtitle(),
        style = AppTextStyles.captionStyle
    )
    // When there are no items, the empty message is shown, but the LazyColumn below is still
    // emitted with nothing in it.
    if (items.isEmpty()) {
        Text(
            text = strings.sheetEmpty(),
            style = AppTextStyles.captionStyle
        )
    }
    // The 460dp cap makes a long list scroll inside the sheet instead of stretching it, while a
    // shorter list takes only its own height.
    LazyColumn(modifier = Modifier.heightIn(max = 460.dp)) {
        challengeSheetItems(conversationId, sheetState, selectionState, scope, items, viewModel, strings)
    }
}

@Composable
fun ChallengeSheetItem(
    challenge: Challenge,
    strings: AppStrings,
    scope: CoroutineScope,
    viewModel: MainViewModel,
    challengeId: Int,
    challengeState: MutableState<Challenge?>,
    confirmState: MutableState<String?>
): Unit {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Status depends only on isEnded(), and completion is shown separately below, so one
        // challenge can show both the ended label and the completed label.
        Text(
            text = if (challenge.isEnded()) strings.statusEnded() else strings.statusActive(),
            style = AppTextStyles.captionStyle
        )
        // The score card appears only when progress is non-null, and the value is widened to
        // Double for HighlightScore.
        challenge.progress?.let { score ->
            SurfaceCard(contentPadding = 16.dp) {
                HighlightScore(score.toDouble(), strings, challenge)
            }
        }
        if (challenge.completed) {
            Text(
                text = strings.completedLabel(),
                style = AppTextStyles.captionStyle.copy(color = ColorPalette.tint10)
            )
        }
        // The reminder switch has the same condition as the leave button, so only members who did
        // not create the challenge see it.
        if (challenge.joined && !challenge.isCreator()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = strings.remindersTitle(),
                        style = AppTextStyles.bodyStyle
                    )
                    Text(
                        text = strings.remindersSubtitle(),
                        style = AppTextStyles.captionStyle.copy(fontSize = 12.sp)
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                // checked is bound to challenge.remindersEnabled rather than to local state, so
                // the switch moves only when the caller renders a Challenge carrying the new
                // value.
                Switch(
                    checked = challenge.remindersEnabled,
                    onCheckedChange = { enabled ->
                        scope.launch {
                            // Whatever setChallengeReminders returns, including null, replaces
                            // challengeState.
                            challengeState.value = viewModel.setChallengeReminders(challengeId, enabled)
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ColorPalette.accent,
                        checkedTrackColor = ColorPalette.accent.copy(alpha = 0.3f),
                        checkedBorderColor = Color.Transparent,
                        uncheckedThumbColor = ColorPalette.thumbOff,
                        uncheckedTrackColor = ColorPalette.trackOff,
                        uncheckedBorderColor = Color.Transparent
                    )
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            if (challenge.canJoin) {
                val label = strings.joinLabel()
                ActionButton(label, Modifier.weight(1f)) {
                    // Joining clears any pending leave or cancel confirmation, so a confirm label
                    // left over from before does not remain after the join.
                    confirmState.value = null
                    scope.launch { challengeState.value = viewModel.joinChallenge(challengeId) }
                }
            }
            // Leave and cancel ask for a second tap before they act
            if (challenge.joined && !challenge.isCreator()) {
                // The first tap sets "leave" and swaps in the confirm label, and a second tap
                // clears it and calls leaveChallenge. confirmState holds one key, so tapping
                // cancel while leave is pending moves the pending state to cancel and the leave
                // label reverts.
                val label = if (confirmState.value == "leave") strings.confirmLeaveLabel() else strings.leaveLabel()
                ActionButton(label, Modifier.weight(1f), ButtonVariant.Ghost) {
                    if (confirmState.value == "leave") {
                        confirmState.value = null
                        scope.launch { challengeState.value = viewModel.leaveChallenge(challengeId) }
                    } else {
                        confirmState.value = "leave"
                    }
                }
            }
            // Cancel is shown whenever canCancel is set, whether or not the user has joined, and
            // uses the same two-tap pattern with the key "cancel".
            if (challenge.canCancel) {
                val label = if (confirmState.value == "cancel") strings.confirmCancelLabel() else strings.cancelLabel()
                ActionButton(label, Modifier.weight(1f), ButtonVariant.Secondary) {
                    if (confirmState.value == "cancel") {
                        confirmState.value = null
                        scope.launch { challengeState.value = viewModel.cancelChallenge(challengeId) }
                    } else {
                        confirmState.value = "cancel"
                    }
                }
            }
        }
    }
}
