package app.ui2

class ItemConfig(
    val items: List<ListItemRenderer>,
    val horizon: Horizon,
    val fx: Effect,
    val title: String = "",
    val subtitle: String = "",
    val detail: String = "",
    val scale: Float = 3f
) {
    /**
     * Only mutable property; starts empty.
     */
    var label = ""
}
