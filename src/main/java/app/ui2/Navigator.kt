package app.ui2

import androidx.compose.runtime.mutableStateListOf

/** The app's navigation: the screens opened on top of the tabs, newest last. */
open class Navigator {
    val stack = mutableStateListOf<ClassKey>()

    open fun navigate(key: ClassKey) { stack.add(key) }
}
