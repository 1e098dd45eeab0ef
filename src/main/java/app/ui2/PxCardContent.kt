/*
 * Builds a clickable list of settings rows from settingsRows, each with an icon tile, a one-line
 * title and subtitle from settingsRowLabels, and a trailing chevron. A tap calls handler.navigate
 * with the row key and stateHolder. The card variant draws nothing of its own: it creates a fresh
 * caseIndex-0 instance inside SurfaceCard and invokes it, so both variants share one row layout.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.AppState
import app.icons.AppIcon

/**
 * Draws the settings rows. caseIndex 0 emits the bare rows. Any other value wraps one caseIndex-0
 * instance in a SurfaceCard with zero content padding.
 */
class PxCardContent(
    private val state: AppState,
    private val hideSecurity: Boolean,
    private val handler: TabNavigator,
    private val stateHolder: MutableState<Boolean>,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                // The security row is left out when it is locked for this user and hiding is requested.
                settingsRows
                    .filter { !(it.first == "security" && !state.user.securityEnabled && hideSecurity) }
                    .forEachIndexed { index, row ->
                        val key = row.first
                        val icon = row.second
                        // index counts filtered rows, so dividers sit only between visible rows:
                        // with four rows and security removed, three rows get two dividers.
                        if (index > 0) {
                            Box(Modifier.fillMaxWidth().height(1.dp).background(ColorPalette.divider))
                        }
                        // settingsRowLabels returns a pair read as (title, subtitle).
                        val labels = settingsRowLabels(key)
                        val title = labels.first
                        val subtitle = labels.second
                        // remember keyed on key and handler keeps the same click lambda across
                        // recompositions until either changes.
                        val onClick = remember(key, handler) { { handler.navigate(key, stateHolder) } }
                        // Tags each row with its key so UI tests can find it by testTag.
                        val rowSemantics: SemanticsPropertyReceiver.() -> Unit = remember(key) { { testTag = key } }
                        // The same 14 dp sets the row's vertical padding and the space between
                        // icon tile and text.
                        val gap = 14.dp
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onClick)
                                .semantics(mergeDescendants = false, properties = rowSemantics)
                                .padding(horizontal = 18.dp, vertical = gap),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Fixed 40 dp tile clipped to 12 dp corners; the icon is drawn at size
                            // 20 in its centre.
                            Box(
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(ColorPalette.iconBackground),
                                contentAlignment = Alignment.Center,
                            ) {
                                AppIcon(icon, 20)
                            }
                            Spacer(Modifier.width(gap))
                            // weight(1f) gives the text column all width left after the tile,
                            // spacer and chevron, so long labels ellipsize instead of pushing the
                            // chevron out.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = title,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = AppTextStyles.rowTitle,
                                )
                                // Subtitle keeps the rowSubtitle style but forces 12 sp.
                                Text(
                                    text = subtitle,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = AppTextStyles.rowSubtitle.copy(fontSize = 12.sp),
                                )
                            }
                            // Trailing chevron drawn as text, recoloured from the palette.
                            Text(
                                text = "\u203a",
                                style = AppTextStyles.chevron.copy(color = ColorPalette.chevron),
                            )
                        }
                    }
            }
            else -> {
                SurfaceCard(contentPadding = 0.dp) {
                    // Passing 0 makes the inner instance take the row branch, so the wrapper nests
                    // only one level and cannot recurse.
                    PxCardContent(state, hideSecurity, handler, stateHolder, 0)()
                }
            }
        }
    }
}
