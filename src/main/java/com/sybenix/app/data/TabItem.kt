package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * String fields default to "" and `show` defaults to "icons", so a tab object missing a
 * field still decodes.
 */
@Serializable
data class TabItem(
    val tab: String? = null,
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val show: String = "icons",
    val tabs: List<String> = emptyList(),
) {
    /**
     * True only when `tab` is null; an empty string still counts as having a tab.
     */
    val hasNoTab: Boolean get() = tab == null
}
