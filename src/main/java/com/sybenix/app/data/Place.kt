/*
 * Serializable named place; detail defaults to empty and both coordinates may be absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Place(
    val name: String,
    val detail: String = "",
    val lat: Double? = null,
    val lon: Double? = null,
)
