/*
 * Renders one row of a lazy list as a composable function object: the list's item lambda calls
 * invoke with the item scope and index, and kind picks which of seven branches (leaderboard entry,
 * post card, event, thumbnail grid row, tab, highlight, story avatar) draws it. The untyped items,
 * primary and secondary values carry different things per kind and are cast inside each branch, so
 * the caller must pair each kind with matching arguments or the cast throws. Click handlers write
 * back into caller-owned state such as a SnapshotStateList, MutableIntState or MutableState, so
 * Compose recomposes whatever reads that state.
 */
package app.ui2

import com.sybenix.app.data.Challenge
import com.sybenix.app.data.Event
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.LeaderboardEntry
import com.sybenix.app.data.Post
import com.sybenix.app.data.StoryRow
import app.main.MainViewModel
import app.main.ValueFormatter
import app.icons.AppIcon
import app.posts.PostCard
import app.events.EventRow
import app.profile.PostThumbnail
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Item content shared by several lazy lists; `kind` selects which list it renders.
class FeedItemContent(
    private val items: List<Any?>,
    private val secondary: Any?,
    private val primary: Any?,
    private val kind: Int
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Builds the thumbnail-grid variant (kind 3), where each element of items is one row of posts;
     * the arguments are stored crosswise, navigator as secondary and viewModel as primary, which
     * is the order branch 3 casts them back in.
     */
    constructor(items: ArrayList<List<Post>>, viewModel: MainViewModel, navigator: ProfileNavigator) :
        this(items, navigator, viewModel, 3)

    /**
     * Called by the lazy list for each index; index must be within items, and an element whose
     * type doesn't match kind fails its cast with ClassCastException.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Kinds 0 to 5 each have a branch; any other value falls through to the story-avatar
        // branch at the end.
        when (kind) {
            0 -> {
                val entry = items[index] as LeaderboardEntry
                // An entry without a user renders nothing for this index, not even an empty row.
                val user = entry.user ?: return
                val navigator = secondary as ProfileNavigator
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (user.isCurrentUser) ColorPalette.tint6 else Color.Transparent)
                        .clickable { navigator.openProfile(user) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A missing rank shows as 0, and since 0 is outside 1..3 such rows always get
                    // tint8. Example: rank 2 in a challenge not in target mode gets tint9. The &&
                    // short-circuits, so primary is cast to Challenge and queried only for ranks 1
                    // to 3.
                    val rank = entry.rank ?: 0
                    Text(
                        text = rank.toString(),
                        modifier = Modifier.width(28.dp),
                        style = AppTextStyles.headlineStyle.copy(
                            color = if (rank in 1..3 && !(primary as Challenge).isTargetMode()) ColorPalette.tint9
                            else ColorPalette.tint8,
                            fontSize = 16.sp
                        )
                    )
                    UserAvatar(user.avatarUrl, user.initials, 36f)
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = user.name,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.subtitleStyle
                    )

                    // The trophy and gain appear only for a strictly positive gain; a zero or
                    // negative gain leaves just the score.
                    if (entry.gain > 0.0) {
                        AppIcon("trophy", 16.dp)
                        Text(
                            text = " +" + ValueFormatter.formatCompact(entry.gain),
                            style = AppTextStyles.captionStyle.copy(color = ColorPalette.tint12)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    Text(
                        text = ValueFormatter.formatCompact(entry.score),
                        style = AppTextStyles.headlineStyle.copy(fontSize = 16.sp)
                    )
                }
            }

            1 -> {
                val post = items[index] as Post
                // primary is the mutable list the feed reads from, so removing a post here drops
                // its card on the next recomposition; the first callback removes whichever post
                // PostCard passes back, the second removes this card's own post.
                val posts = primary as SnapshotStateList<Post>
                PostCard(
                    secondary as MainViewModel,
                    post,
                    { posts.remove(it) },
                    { posts.remove(post) }
                )
            }

            2 -> {
                val event = items[index] as Event
                Column {
                    // The divider goes between events only, so the first event has no line above
                    // it.
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(ColorPalette.tint5)
                        )
                    }
                    val navigator = primary as Navigator
                    EventRow(secondary as MainViewModel, event, { navigator.handle(event) })
                }
            }

            3 -> {
                val row = items[index] as List<Post>
                val navigator = secondary as ProfileNavigator
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 1.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Each post gets weight 1f, and the trailing spacers fill the rest, so a row
                    // holding 2 posts takes two thirds of the width and leaves one empty cell;
                    // with 3 or more posts repeat gets a zero or negative count and adds nothing.
                    row.forEach { post ->
                        Box(modifier = Modifier.weight(1f)) {
                            PostThumbnail(primary as MainViewModel, post, { navigator.openPost(post) })
                        }
                    }
                    // Fill a short last row so every cell keeps a third of the width
                    repeat(3 - row.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
                // Adds a 2dp gap below each row, matching the 2dp horizontal spacing between
                // cells.
                Spacer(modifier = Modifier.height(2.dp))
            }

            4 -> {
                val tab = items[index] as String
                // secondary holds the currently selected tab string; the tab equal to it is drawn
                // in tint9, the others in tint7, and a tap passes the tab's text to onSelect.
                val onSelect = primary as (String) -> Unit
                Text(
                    text = tab,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(tab) }
                        .padding(vertical = 12.dp),
                    style = AppTextStyles.tabStyle.copy(
                        color = if (tab == secondary) ColorPalette.tint9 else ColorPalette.tint7
                    )
                )
            }

            5 -> {
                val highlight = items[index] as Highlight
                val selectedHighlight = secondary as MutableIntState
                // A tap stores this highlight's position in items via indexOf; if equal highlights
                // appear more than once, the index of the first match is stored.
                Column(
                    modifier = Modifier
                        .width(70.dp)
                        .clickable { selectedHighlight.intValue = items.indexOf(highlight) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    StoryScreens.HighlightCard(
                        viewModel = primary as MainViewModel,
                        highlight = highlight,
                        size = 0.0f
                    )
                    Spacer(modifier = Modifier.height(4.dp))

                    Text(
                        text = highlight.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.captionStyle.copy(color = ColorPalette.tint7, fontSize = 11.sp)
                    )
                }
            }

            else -> {
                val row = items[index] as StoryRow
                val viewedRow = secondary as MutableState<StoryRow?>
                val storyPage = primary as MutableIntState
                Column(
                    modifier = Modifier.width(68.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // A tap stores this row as the one being viewed and resets the page counter to
                    // 0, so opening any user's stories starts from the first page rather than
                    // where the last viewer left off.
                    StoryScreens.UserRow(user = row.user,
                        size = 58f,
                        notify = row.hasUnseen,
                        onClick = {
                            viewedRow.value = row
                            storyPage.intValue = 0
                        })
                    Spacer(modifier = Modifier.height(4.dp))
                    // Rows with unseen stories get tint7 names and fully seen rows tint8, in step
                    // with the notify flag passed to the avatar above.
                    Text(
                        text = row.user.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.captionStyle.copy(
                            color = if (row.hasUnseen) ColorPalette.tint7 else ColorPalette.tint8,
                            fontSize = 11.sp
                        )
                    )
                }
            }
        }
    }
}
