/*
 * Serializable rule reference: id and name are required, while icon and kind have defaults.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class IdleRuleRef(
    val id: Int,
    val name: String,
    val icon: String = "",
    val kind: String = "acc",
)
