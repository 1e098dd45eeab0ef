/*
 * Draws one tappable row of the group picker, showing a group icon and the name of the
 * conversation at index; tapping it runs SaveGroupSelection for that conversation and this widget.
 */
package app.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.AppIcon
import app.ui2.AppTextStyles
import com.sybenix.app.data.Conversation
import com.sybenix.app.widget.GroupWidgetConfigActivity

@Composable
fun GroupListItem(
    conversations: List<Conversation>,
    activity: GroupWidgetConfigActivity,
    widgetId: Int,
    index: Int,
) {
    // index must lie within conversations, or the lookup throws.
    val item = conversations[index]
    // The click handler is remembered on activity, widgetId and item, so recomposition reuses the
    // same SaveGroupSelection until one of them changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember(activity, widgetId, item) { SaveGroupSelection(activity, widgetId, item) })
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon("ui_group", 22)
        Spacer(modifier = Modifier.size(12.dp))
        Text(item.name, style = AppTextStyles.body)
    }
}
