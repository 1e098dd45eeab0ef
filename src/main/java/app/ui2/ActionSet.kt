package app.ui2

/** What a sheet or screen offers its content: [onCancel] goes one step back, [finish] closes it. */
class ActionSet(val onCancel: () -> Unit = {}, val finish: () -> Unit = onCancel)
