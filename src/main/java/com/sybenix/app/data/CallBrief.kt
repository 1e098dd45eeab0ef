/*
 * Serializable compact call summary in which every field except id has a default.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class CallBrief(
    val id: Int, val video: Boolean = false, val joined: Int = 0,
    val me: String? = null, val status: String = "",
)
