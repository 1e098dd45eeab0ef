/*
 * Draws a padded, rounded label in theme colors, with the screen title in upper case. The click
 * handler is created once and reused across recompositions until one of the remember keys changes.
 * The captured states only pass through to that handler; this composable reads just enabledState
 * and the theme flag.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Top bar action of the conversation screen: a rounded, clickable label. Its click
 * runs a [ToggleLoadAction] built from the captured states and remembered per
 * theme, view model, strings, scope, account and back action.
 */
class ConversationTopBar(
    val accountId: Int,
    val enabledState: MutableState<Boolean>,
    val titleState: MutableState<*>,
    val draftState: MutableState<*>,
    val dialogState: MutableState<*>,
    val searchState: MutableState<*>,
    val sortState: MutableState<*>,
    val filterState: MutableState<*>,
    val selectionState: MutableState<*>,
    val pendingState: MutableState<*>,
    val errorState: MutableState<*>,
    val scrollState: H0.g0_2,
    val lazyListState: H0.g0_2,
    val scope: CoroutineScope,
    val vm: MainViewModel,
    val onBack: ActionSet,
    val strings: MessageStrings,
    val darkTheme: Boolean,
) {
    @Composable
    operator fun invoke(_row: RowScope) {
        // The background tint follows darkTheme, and the text color further down does the same.
        val backgroundColor = if (darkTheme) {
            ColorPalette.tint7
        } else {
            ColorPalette.tint6
        }

        // Clicks are accepted only while enabledState holds false.
        val clickEnabled = !enabledState.value

        // The MutableState and list-state arguments are not keys. A cached action therefore keeps
        // the state objects from its first build until a key such as scope or accountId changes.
        val clickDetector = remember(darkTheme, vm, strings, scope, accountId, onBack) {
            ToggleLoadAction(
                accountId,
                enabledState, titleState, draftState, dialogState, searchState, sortState, filterState, selectionState, pendingState, errorState, scrollState, lazyListState, scope, vm, onBack, strings, darkTheme
            )
        }

        // Locale.ROOT keeps the upper-casing the same on every device locale; for example, "i"
        // does not turn into a dotted capital under a Turkish locale.
        val shopName = strings.screenTitle().uppercase(Locale.ROOT)

        val contentColor =
            if (darkTheme) a1.u_2.b else ColorPalette.tint8

        // Modifier order matters here. clip comes before background so the fill is rounded. The
        // end padding sits outside the clickable area, while the inner padding is part of the tap
        // target.
        Box(
            modifier = Modifier
                .padding(end = 8.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(backgroundColor)
                .clickable(
                    enabled = clickEnabled,
                    onClick = clickDetector
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = shopName,
                style = AppTextStyles.hintStyle.copy(color = contentColor),
            )
        }
    }
}
