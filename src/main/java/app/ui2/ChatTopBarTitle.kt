/*
 * Renders a rounded, button-like title in a top bar row that calls viewModel.onBack with the
 * caller's scope, mode, text state and error state. The enabled flag drives both look and
 * behaviour. When true, the box uses the accent colour with black text and accepts clicks. When
 * false, it switches to the highlight colour with muted text and ignores taps.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

internal class ChatTopBarTitle(
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val mode: AppearanceMode,
    private val textState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val strings: Strings,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        val viewModel = viewModel
        // The outer end padding sits outside the clip as spacing, while the inner padding comes
        // after clickable and so widens the tappable area.
        Box(
            modifier = Modifier
                .padding(end = 8.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (enabled) AppColors.accent else AppColors.highlight)
                .clickable(enabled = enabled) { viewModel.onBack(scope, mode, textState, errorState) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            Text(
                text = strings.title().uppercase(),
                style = AppTypography.label.copy(color = if (enabled) Color.Black else AppColors.textMuted),
            )
        }
    }
}
