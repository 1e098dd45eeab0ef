/*
 * Serializable holder of `active` and `unseen`; fields missing from the input decode as 0 and
 * false.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryState(
    val active: Int = 0,
    val unseen: Boolean = false,
)
