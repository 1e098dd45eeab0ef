/*
 * Serializable entry requiring only key; holder, value, mine and total stay null when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class NineTitle(
    val key: String,
    val holder: UserCard? = null,
    val value: Double? = null,
    val mine: NineMine? = null,
    val total: Int? = null,
)
