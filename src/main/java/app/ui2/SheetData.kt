package app.ui2

import androidx.compose.runtime.mutableStateListOf

/** A sheet's paging list: the items loaded so far; a refresh starts it over. */
class SheetData {
    val items = mutableStateListOf<Any?>()

    fun refresh() = items.clear()
}
