/*
 * Compose state for one link preview: a title that starts null and a visibility flag that starts
 * false.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.mutableStateOf

class LinkPreviewState(
    val uri: Uri
) {
    val titleState = mutableStateOf<Any?>(null)
    val visibleState = mutableStateOf(false)
}
