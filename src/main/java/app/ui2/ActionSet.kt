package app.ui2

/**
 * What a sheet or screen offers its content: [onPrimary] opens a place ([ClickActionInvoker]: a
 * [Screen] or a tab's key), [onCancel] closes it (goes one step back).
 */
class ActionSet(@JvmField val onPrimary: (Any) -> Unit = {}, @JvmField val onCancel: () -> Unit) {
    /** Closes the screen: the same as [onCancel]. */
    val finish: () -> Unit get() = onCancel
}
