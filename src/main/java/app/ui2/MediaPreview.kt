package app.ui2

import android.net.Uri

/** A local media file ready to be played or attached, with the title it is shown under. */
data class MediaPreview(val uri: Uri, val title: String)
