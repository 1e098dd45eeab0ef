/*
 * Holds two overloads that build composable screen content. One shows a single Text in the given
 * color, and the other places content in a padded, scrollable column.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui2.ColorPalette.background as GradientEndColor

/**
 * The whole style comes from styleWithColor, so callers can change only the color and the text.
 */
fun ColumnContentLambda(color: Color, text: String): @Composable () -> Unit = {
    Text(
        text = text,
        style = styleWithColor(color),
    )
}

// Scrollable column on a gradient that fades from the given color to the dark background.
fun ColumnContentLambda(color: Color, content: @Composable () -> Unit): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(Brush.verticalGradient(0f to color, 0.4f to GradientEndColor))
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The gradient reaches the background color at 40% of the column's height. Background
        // comes before verticalScroll in the modifier chain, so the gradient stays fixed while
        // content scrolls. The status-bar and edge padding come after the scroll and move with the
        // content. Children are spaced 16dp apart.
        content()
    }
}
