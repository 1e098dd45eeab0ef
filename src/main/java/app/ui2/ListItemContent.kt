/*
 * Holds reusable composable lambdas for list rows: a bottom-padded spacer, a titled text row, a
 * divider, a labelled clock row and an empty row slot.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider

internal val SPACER_ITEM: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.padding(bottom = 6.dp))
}

internal val TEXT_ITEM: @Composable (String) -> Unit = { text ->
    TitleTextItem { Text(text) }
}

/**
 * Draws the same single horizontal divider as FOOTER_ITEM.
 */
internal val DIVIDER_ITEM: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
}

internal val FOOTER_ITEM: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
}

/**
 * Reads the clock label from LocalStrings at composition; the testTag lets UI tests find this row.
 */
internal val CLOCK_ITEM: @Composable LazyItemScope.() -> Unit = {
    TitleWithSubtitle(LocalStrings.current.clockLabel(), testTag = "ui_clock")
}

/**
 * Emits nothing, for callers that require a row slot.
 */
internal val EMPTY_ITEM: @Composable RowScope.() -> Unit = { }
