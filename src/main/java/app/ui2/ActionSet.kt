package app.ui2

/** What a sheet or screen offers its content: [onCancel] closes it (goes one step back). */
class ActionSet(val onCancel: () -> Unit) {
    /** Closes the screen: the same as [onCancel]. */
    val finish: () -> Unit get() = onCancel
}
