/*
 * Lays out stored composable content in one of two vertically scrolling Column layouts chosen by
 * kind. Content and scope arrive as Any and are cast at call time, so the lambda's type must match
 * the kind.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// kind 0: bottom-sheet column, content has a ColumnScope receiver; otherwise: centred column inside BoxWithConstraints
class ColumnLambda(
    private val content: Any,
    private val kind: Int,
) {
    @Composable
    fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // Padding sits inside the scroll, so the 28 dp bottom gap and the navigation-bar
                // inset follow the last child; children sit 14 dp apart.
                Column(
                    Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).navigationBarsPadding()
                        .padding(start = 20.dp, end = 20.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    content = content as @Composable ColumnScope.() -> Unit
                )
            }
            else -> {
                // Any other scope type throws here. maxHeight becomes the minimum height, so short
                // content is centred in the box and taller content scrolls.
                scope as BoxWithConstraintsScope
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).heightIn(min = scope.maxHeight)
                        .fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) { (content as @Composable () -> Unit)() }
            }
        }
    }
}
