/*
 * Serializable named group of emoji entries within the catalog.
 */
package com.sybenix.app.ui

import kotlinx.serialization.Serializable

@Serializable
internal data class EmojiGroup(val name: String, val emoji: List<EmojiEntry>) {
    /**
     * Read-only aliases exposing emoji and name as entries and title.
     */
    val entries get() = emoji
    val title get() = name
}
