/*
 * Draws one user card as a full-width row that calls onClick when tapped. The names are limited to
 * one line, and the caller's trailing content goes at the end.
 */
package app.social

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui2.AppTextStyles
import app.ui2.UserAvatar
import com.sybenix.app.data.UserCard

/** A tappable user row (avatar, display name, @username) with a trailing slot; the lists of the social screens share it. */
@Composable
internal fun UserListRow(user: UserCard, onClick: () -> Unit, trailing: @Composable () -> Unit = {}) {
    // clickable comes before padding, so the padded area is tappable too.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserAvatar(user.username, user.avatar, 44.dp)
        // weight(1f) gives the names the free width and pushes trailing to the row's end.
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Text(user.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.titleStyle)
            // With no overflow setting, a long username is clipped rather than ellipsized.
            Text("@" + user.username, maxLines = 1, style = AppTextStyles.subtitleStyle)
        }
        trailing()
    }
}
