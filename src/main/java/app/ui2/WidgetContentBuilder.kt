package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.sybenix.app.widget.GroupWidgetConfigActivity
import app.widget.GroupListItem
import com.sybenix.app.data.Conversation as Chat

/** Builds the group list shown on the widget configuration screen. */
private fun WidgetContentBuilder(
    groupsState: MutableState<List<Chat>?>,
    activity: GroupWidgetConfigActivity,
    accent: Int
): LazyListScope.() -> Unit = {
        val items = groupsState.value ?: emptyList()
        val count = items.size
        items(
            count = count,
            key = { index -> items[index].id },
            itemContent = { index ->
                    GroupListItem(conversations = items, activity = activity, widgetId = accent, index = index)
                },
        )
    }
