package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Same as PlaceholderDecoration, inside a bordered box with a minimum height
@Composable
fun BoxedPlaceholderDecoration(strings: AppStrings, text: MutableState<String>, inner: @Composable () -> Unit) {
    val radius = 14.dp
    // Clipping comes before the background so the fill follows the rounded corners.
    Box(
        Modifier
            .clip(RoundedCornerShape(radius))
            .background(Color(0x0DFFFFFF))
            .border(1.dp, ColorPalette.border, RoundedCornerShape(radius))
            .padding(radius)
            .heightIn(min = 140.dp)
    ) {
        if (text.value.isEmpty()) {
            Text(strings.boxedInputPlaceholder(), style = scaledStyle(AppTextStyles.body).copy(color = ColorPalette.muted))
        }
        // Inside the Box, the field is the later child and draws over the placeholder.
        inner()
    }
}

/**
 * The five section items differ only in title and in the number passed to RuleSectionBody.
 */
@Composable
fun FirstRuleSectionItem(strings: AppStrings, expanded: MutableState<String?>) {
    RuleSection(strings.firstSectionTitle()) { RuleSectionBody(strings, expanded, 1) }
}

@Composable
fun SecondRuleSectionItem(strings: AppStrings, expanded: MutableState<String?>) {
    RuleSection(strings.secondSectionTitle()) { RuleSectionBody(strings, expanded, 2) }
}

@Composable
fun ThirdRuleSectionItem(strings: AppStrings, expanded: MutableState<String?>) {
    RuleSection(strings.thirdSectionTitle()) { RuleSectionBody(strings, expanded, 3) }
}

@Composable
fun FourthRuleSectionItem(strings: AppStrings, expanded: MutableState<String?>) {
    RuleSection(strings.fourthSectionTitle()) { RuleSectionBody(strings, expanded, 4) }
}

@Composable
fun FifthRuleSectionItem(strings: AppStrings, expanded: MutableState<String?>) {
    RuleSection(strings.fifthSectionTitle()) { RuleSectionBody(strings, expanded, 5) }
}

