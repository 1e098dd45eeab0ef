/*
 * Wraps one ConversationItem as an entry, printed as Slide(d=...).
 */
package app.ui2

data class SlideItem(val data: ConversationItem) : ContentEntry {
    override fun toString(): String = "Slide(d=$data)"
}
