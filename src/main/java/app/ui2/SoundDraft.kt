/*
 * Describes a picked sound: its Uri, optional title, duration and start and end times.
 */
package app.ui2

import android.net.Uri

data class SoundDraft(val uri: Uri, val title: String?, val durationMs: Long, val startMs: Long, val endMs: Long)
