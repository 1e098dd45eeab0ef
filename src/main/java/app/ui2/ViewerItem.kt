/*
 * Pairs a media item with an optional caption and trigger strings.
 */
package app.ui2

import com.sybenix.app.data.MediaItem

data class ViewerItem(
    val media: MediaItem,
    val caption: String? = null,
    val triggers: List<String> = emptyList()
)
