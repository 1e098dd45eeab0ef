package app.ui2

/** What a sheet or screen offers its content: [onCancel] closes it (goes one step back). */
class ActionSet(val onCancel: () -> Unit)
