/*
 * Shows one ranking row and gives it a remembered click action whose variant comes from index.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ranking.RankEntryRow
import com.sybenix.app.data.RankEntry

// index selects which click action variant is remembered for the row.
@Composable
private fun RankEntryContent(index: Int, worker: Int, rankerFile: List<RankEntry>, maxRequiredScoreApplicationId: Navigator) {
    // worker is used as a list position, so it must be within rankerFile's bounds or the lookup
    // throws.
    val entry = rankerFile[worker]
    // Only index 0 selects variant 0; any other value, such as 3 or -1, selects variant 1.
    val onClick = when (index) {
        0 -> {
            // Keyed on the navigator and entry, so the action is rebuilt only when either changes.
            remember(
                maxRequiredScoreApplicationId,
                entry
            ) { RankEntryClickAction(maxRequiredScoreApplicationId, entry, 0) }
        }
        else -> {
            remember(
                maxRequiredScoreApplicationId,
                entry
            ) { RankEntryClickAction(maxRequiredScoreApplicationId, entry, 1) }
        }
    }
    RankEntryRow(entry) { onClick.invoke() }
}
