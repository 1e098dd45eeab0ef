/*
 * Serializable rule record with no defaults, so every field must be present; value decodes as
 * Double.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PublicRule(
    val id: Int,
    val kind: String,
    val name: String,
    val icon: String,
    val mode: String,
    val value: Double
)
