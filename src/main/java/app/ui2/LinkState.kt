/*
 * Holds an enabled flag, a Uri and an observable query that starts empty.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.mutableStateOf

class LinkState(val enabled: Boolean, val uri: Uri) {
    val query = mutableStateOf("")
}
