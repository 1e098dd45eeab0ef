package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui3.ActionWidgets

/**
 * Renders one row of a lazy list, chosen only by its position.
 */
internal class ConversationItemContent(private val screen: AppStrings, private val index: Int) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The branches fix the row order, so inserting a row means renumbering every later index.
        // Index 13 and above, or a negative index, shows the closing note.
        when (index) {
            0 -> ActionWidgets.sectionHeader(screen.sectionOneTitle())
            1 -> ActionWidgets.sectionHeader(screen.sectionTwoTitle())
            2 -> ActionWidgets.sectionHeader(screen.sectionThreeTitle())
            3 -> Text(
                text = screen.sectionThreeText(),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextColors.body,
            )
            4 -> ActionWidgets.sectionHeader(screen.sectionFourTitle())
            5 -> Text(
                text = screen.sectionFourText(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                style = TextColors.body,
            )
            6 -> Text(
                text = screen.sectionFourDetails(),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextColors.body,
            )
            7 -> Text(
                text = screen.sectionFourNote(),
                style = TextColors.body,
            )
            8 -> IconLabels.showLabelButton(
                label = screen.sparklesLabel(),
                iconName = "sparkles",
            )
            9 -> Text(
                text = screen.sparklesDescription(),
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                style = TextColors.body.copy(textAlign = null),
            )
            10 -> CommandRows.commandRow(
                command = screen.exampleCommand(),
                description = screen.exampleCommandDescription(),
                outputOnly = false,
            )
            11 -> IconLabels.showLabelButton(
                label = screen.imageLabel(),
                iconName = "ui_image",
            )
            // The caption is centred and set smaller (12 sp) than other body rows.
            12 -> Text(
                text = screen.imageCaption(),
                modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                textAlign = TextAlign.Center,
                style = TextColors.body.copy(fontSize = 12.sp),
            )
            else -> Text(
                text = screen.closingNote(),
                style = TextColors.body,
            )
        }
    }
}
