/*
 * Draws challenge cards for a lazy list. ChallengeItem layers a full-size background, either the
 * banner image or a fallback illustration when there is none, under a bottom-left column. That
 * column holds a trophy status row, the title, a category/goal/duration line and progress text,
 * all worded through the shared Strings. ChallengeCreatorItem shows only the creator's username.
 * Both are objects of a composable function type with a LazyItemScope receiver, so either can be
 * passed directly to a lazy list as item content.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.format.progressText
import app.graphics.SmileToggle
import app.icons.MetaIcon
import com.sybenix.app.data.Challenge

internal class ChallengeItem(
    private val challenge: Challenge,
    private val strings: Strings,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Padding comes before the clip, so the 16dp side margins stay outside the rounded card
        // shape; heightIn only sets a 190dp floor, so longer text makes the card taller.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .heightIn(min = 190.dp)
                .clip(CardShape),
        ) {
            // matchParentSize makes the background take the Box's size without adding to it, so
            // the card's height comes from the text column and the 190dp minimum.
            if (challenge.banner != null) {
                RemoteImage(challenge.banner, Modifier.matchParentSize())
            } else {
                SmileToggle(Illustration.Acc, Modifier.matchParentSize())
            }
            // Declared after the background, so it is drawn on top of it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(20.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    MetaIcon("trophy", 28)
                    Spacer(Modifier.width(8.dp))
                    val status = if (challenge.isActive()) strings.activeLabel() else strings.endedLabel()
                    SectionLabel(status.uppercase(), color = AppColors.secondaryText)
                }
                DisplayText(challenge.title, AppTypography.headline, 28.sp, Modifier.fillMaxWidth())
                // Three labels are joined by middle dots, so labels A, B and C read "A · B · C".
                Text(
                    text = strings.categoryLabel(challenge.category) + " \u00b7 " +
                        strings.goalLabel(challenge.goal, challenge.goalUnit, challenge.goalDays) + " \u00b7 " +
                        strings.durationLabel(challenge.duration),
                    style = AppTypography.body.copy(color = AppColors.accent),
                )
                Text(
                    text = progressText(strings, challenge),
                    style = AppTypography.caption.copy(color = AppColors.secondaryText),
                )
            }
        }
    }
}

internal class ChallengeCreatorItem(
    private val challenge: Challenge,
    private val strings: Strings,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val creator = challenge.creator
        // With no creator the item emits nothing and takes no space in the list.
        if (creator != null) {
            Text(
                text = strings.userName(creator.username),
                modifier = Modifier.padding(16.dp),
                style = AppTypography.body,
            )
        }
    }
}
