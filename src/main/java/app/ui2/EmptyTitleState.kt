package app.ui2

import androidx.compose.runtime.Composable

/** Shown in a title card while nothing is loaded and the app is offline. */
@Composable
fun EmptyTitleState() {
    InfoText(LocalStrings.current.noTitleHolder())
}
