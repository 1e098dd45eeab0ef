package app.ui2

/** What a screen may do to the navigation around it: [finish] closes it. */
class ActionSet(val finish: () -> Unit)
