/*
 * Serializable root of the emoji catalog: a list of emoji groups.
 */
package com.sybenix.app.ui

import kotlinx.serialization.Serializable

@Serializable
internal data class EmojiFile(val groups: List<EmojiGroup>)
