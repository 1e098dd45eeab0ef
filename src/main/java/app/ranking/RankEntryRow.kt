/*
 * Draws one leaderboard row that is clickable across its full width. It holds a fixed-width rank
 * column, the avatar, names that take the remaining width, and the momentum in compact form at the
 * end.
 */
package app.ranking

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.main.ValueFormatter
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.UserAvatar
import com.sybenix.app.data.RankEntry

/** One place of a leaderboard: rank, the user, and the momentum counted for the ranking. */
@Composable
fun RankEntryRow(entry: RankEntry, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 44dp width keeps avatars lined up whatever the rank's digit count.
        Text("#${entry.rank}", Modifier.width(44.dp), style = AppTextStyles.label.copy(color = ColorPalette.muted))
        // The avatar is given the username, while `PostCard` passes the display name.
        UserAvatar(entry.user.username, entry.user.avatar, 40.dp)
        // `weight(1f)` gives the names all the space left over, which pushes the momentum to the
        // row's end. Both names are held to one line.
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Text(entry.user.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.titleStyle)
            Text("@" + entry.user.username, maxLines = 1, style = AppTextStyles.subtitleStyle)
        }
        Text(ValueFormatter.formatCompact(entry.momentum), style = AppTextStyles.itemTitle)
    }
}
