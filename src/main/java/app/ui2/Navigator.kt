package app.ui2

import androidx.compose.runtime.mutableStateListOf

/** The app's navigation: the screens opened on top of the tabs, newest last. */
class Navigator {
    val stack = mutableStateListOf<ClassKey>()

    /** Opens the screen a key names. */
    val navigate: (ClassKey) -> Unit = { stack.add(it) }
}
