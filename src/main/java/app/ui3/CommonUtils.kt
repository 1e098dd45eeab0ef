package app.ui3

import androidx.compose.runtime.MutableIntState

/** Selects [index] in a tab or pager selection held in [state]. */
fun setSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}
