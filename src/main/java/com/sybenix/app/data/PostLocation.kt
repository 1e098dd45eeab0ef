/*
 * Holds a named place; lat and lon default to null when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PostLocation(
    val name: String,
    val lat: Double? = null,
    val lon: Double? = null,
)
