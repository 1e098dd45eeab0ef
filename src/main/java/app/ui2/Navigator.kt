package app.ui2

/** The screens' way to move on: [navigate] opens the place a key names. */
class Navigator(val navigate: (ClassKey) -> Unit)
