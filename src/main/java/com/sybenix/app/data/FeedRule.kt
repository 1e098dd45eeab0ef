/*
 * Serializable feed rule record; kind, mode, base and updated take their defaults when absent from
 * decoded input.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class FeedRule(
    val id: Int,
    val name: String,
    val icon: String,
    val kind: String = "acc",
    val mode: String = "constant",
    val base: Double = 0.0,
    val updated: Boolean = false,
)
