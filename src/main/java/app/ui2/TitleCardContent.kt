/*
 * Draws a title card: an uppercase heading, then one of three states depending on whether a
 * response has loaded and whether the title has a holder, then the title row. In "larper" mode, an
 * election status follows. responseState.value is read during composition, so the card recomposes
 * when that state changes. Tapping the holder row calls onSelect with the holder, and the election
 * button, shown only while an election is open, calls onClick. Dates go through formatInstantDate
 * with the current user id.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.icons.AppIcon
import app.main.MainViewModel
import app.main.ValueFormatter
import app.ui.NineTitleRow
import app.ui.formatInstantDate
import com.sybenix.app.data.ElectionState
import com.sybenix.app.data.NineResponse
import com.sybenix.app.data.NineTitle
import com.sybenix.app.data.UserCard
import java.util.Locale

class TitleCardContent(
    private val resources: AppStrings,
    private val titleColor: Color,
    private val title: NineTitle?,
    private val client: MainViewModel,
    private val onClick: () -> Unit,
    private val onSelect: (UserCard) -> Unit,
    private val mode: String,
    private val electionState: ElectionState?,
    private val responseState: MutableState<NineResponse?>
) {
    @Composable
    operator fun invoke() {
        val titleText = resources.titleHeading().uppercase(Locale.ROOT)

        UppercaseLabel(titleText, color = titleColor)
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        // Holder and response are read once so every branch below sees the same values.
        val holder = title?.holder
        val responseValue = responseState.value

        if (responseValue == null) {
            // Nothing loaded yet: only show the empty state while offline.
            if (!client.isOnline()) {
                // While online with no response yet, nothing is drawn here and only the title row
                // or election parts below can appear.
                EmptyTitleState()
            }
        } else if (holder != null) {
            // The click lambda is rebuilt only when one of these keys changes, so the row's
            // clickable keeps a stable handler across recompositions.
            val openHolder = remember(onClick, onSelect, holder) {
                { onSelect(holder) }
            }
            Row(
                modifier = Modifier.fillMaxWidth(1f).clickable(onClick = openHolder),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                UserAvatar(
                    holder.displayName,
                    holder.avatar,
                    size = 40.dp
                )
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        holder.username,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTextStyles.itemTitle
                    )
                    // The value line appears only when the title carries a value, which is
                    // converted to Double for compact formatting.
                    title?.value?.let {
                        Text(
                            resources.titleValue(mode, ValueFormatter.formatCompact(it.toDouble())),
                            style = AppTextStyles.caption
                        )
                    }
                }
                AppIcon("trophy", 18)
            }
        } else {
            // A response has loaded, but the title has no holder.
            Text(
                resources.noTitleHolder(),
                style = AppTextStyles.body.copy(color = ColorPalette.placeholder)
            )
        }

        // The title row depends only on the title, so it can appear even while the holder area
        // above is empty.
        if (title != null) {
            Spacer(
                modifier = Modifier.height(6.dp)
            )
            NineTitleRow(title)
        }
        if (mode == "larper") {
            // With no election state, nothing extra is drawn even in "larper" mode.
            electionState?.let {
                Spacer(
                    modifier = Modifier.height(6.dp)
                )
                val status = if (it.open) {
                    val memberPart = resources.electionVotes(
                        it.voters,
                        it.needed
                    )
                    // With no closing time, deadlinePart is an empty string and the status is just
                    // the votes text. Otherwise a middle dot joins the votes text and the
                    // deadline.
                    val deadlinePart = it.closesAt?.let { closesAt ->
                        val date = formatInstantDate(
                            closesAt,
                            client.currentUserId()
                        )
                        val deadline = resources.electionClosesAt(date)
                        " \u00b7 " + deadline
                    } ?: ""
                    memberPart + deadlinePart
                } else {
                    val nextAt = it.nextAt
                    if (nextAt != null) {
                        // nextElectionAt can yield null, and that case falls back to the same "no
                        // election" text as a missing nextAt.
                        resources.nextElectionAt(
                            formatInstantDate(nextAt, client.currentUserId())
                        ) ?: resources.noElectionScheduled()
                    } else resources.noElectionScheduled()
                }

                Text(
                    status,
                    style = AppTextStyles.caption.copy(color = ColorPalette.status)
                )
                // The button follows the same open flag as the status text, so a closed election
                // shows only the caption.
                if (it.open) {
                    Spacer(
                        modifier = Modifier.height(10.dp)
                    )
                    val deadlineLabel = resources.electionButtonLabel()
                    // Keyed on onClick, this returns the same reference until onClick itself
                    // changes.
                    val onButtonClick = remember(onClick) {
                        onClick
                    }
                    ActionButton(
                        deadlineLabel,
                        onClick = onButtonClick
                    )
                }
            }
        }
    }
}
