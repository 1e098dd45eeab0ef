package app.ui2

import android.net.Uri

/** A picture picked to be sent: where it is read from ([ThumbnailLoader] reads it). */
class Attachment(val uri: Uri)
