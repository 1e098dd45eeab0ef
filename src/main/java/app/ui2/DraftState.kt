package app.ui2

import androidx.compose.ui.text.TextStyle
import com.sybenix.app.data.LinkPreview

/** The draft's link preview: the cached [preview] (null until it arrives), whether it is [loading], and how to dismiss it. */
class DraftState(val preview: LinkPreview?, val loading: Boolean, val onDismiss: () -> Unit)

/** How a link card shows its thumbnail: none, a small square beside the text, or a wide banner above it. */
enum class PreviewSize { None, Small, Big }

/** A preview's text style, kept as given (the tree names no adjustment to make). */
fun adjustedStyle(style: TextStyle): TextStyle = style
