/*
 * Builds the widget's group picker screen, with a heading, a status line and a scrolling list of
 * group conversations. A single LaunchedEffect runs loadConversations, and the two remembered
 * states it fills drive everything below it. loading set to true shows the load-error text, a
 * loaded empty list shows the group text, and the list shows whatever conversations are loaded.
 */
package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.AppPreferences
import app.ui2.ColorPalette
import app.ui2.AppStrings
import app.ui2.AppTextStyles
import app.ui2.AppTheme
import com.sybenix.app.data.Conversation
import com.sybenix.app.widget.GroupWidgetConfigActivity

@Composable
fun WidgetConfigContent(
    session: AppPreferences,
    strings: AppStrings,
    activity: GroupWidgetConfigActivity,
    widgetId: Int,
) {
    // Both states start out empty, so until the fetch returns neither status message nor any row
    // is shown.
    val loading = remember { mutableStateOf(false) }
    val conversationsState = remember { mutableStateOf<List<Conversation>?>(null) }

    // The Unit key keeps the fetch from repeating on recomposition; it runs again only if the
    // composable leaves and re-enters.
    LaunchedEffect(Unit) {
        loadConversations(session, loading, conversationsState)
    }

    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.background)
                .systemBarsPadding()
                .padding(16.dp),
        ) {
            Text(strings.title(), style = AppTextStyles.heading.copy(fontSize = 22.sp))

            Spacer(modifier = Modifier.size(8.dp))

            // loadConversations sets loading to true only when it got no list, so this branch
            // shows the error text rather than a progress state.
            if (loading.value) {
                Text(
                    strings.loadError(),
                    modifier = Modifier.padding(top = 16.dp),
                    style = AppTextStyles.secondary,
                )
            } else {
                val loaded = conversationsState.value
                // A null list means the data is not loaded yet or the load failed, so only a
                // non-null empty list counts as having no groups.
                if (loaded != null && loaded.isEmpty()) {
                    Text(
                        strings.text("group", "").first,
                        modifier = Modifier.padding(top = 16.dp),
                        style = AppTextStyles.secondary,
                    )
                }
            }

            LazyColumn(modifier = Modifier.padding(top = 12.dp)) {
                // Null becomes an empty list, so no rows are shown while loading or after a
                // failure.
                val conversations = conversationsState.value ?: emptyList()
                items(conversations.size) { index ->
                    GroupListItem(
                        conversations = conversations,
                        activity = activity,
                        widgetId = widgetId,
                        index = index,
                    )
                }
            }
        }
    }
}
