package app.call

/** Where a tab key stands in the layout: the index of its top-level item, and its group's id when it sits in a group. */
data class Place2(val index: Int, val group: String?)
