package media

import android.content.Context
import android.net.Uri
import app.ui2.MediaPreview

/** The preview of the local file [uri] under [title]. */
fun createMediaPreview(context: Context, uri: Uri, title: String): MediaPreview = MediaPreview(uri, title)
