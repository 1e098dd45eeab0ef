/*
 * Groups width and height fill flags with a measure Modifier.
 */
package app.ui2

import androidx.compose.ui.Modifier

class LayoutFlags(
    val fillWidth: Boolean,
    val fillHeight: Boolean,
    val measure: Modifier,
)
