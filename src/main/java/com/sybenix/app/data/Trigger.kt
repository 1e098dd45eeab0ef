/*
 * Holds serializable trigger data; the rule_id key maps to ruleId, and every field has a default.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Trigger(
    val slide: Int = 0,
    @SerialName("rule_id") val ruleId: Int? = null,
    val name: String = "", val icon: String = "star",
    val kind: String = "acc",
    val times: Int = 1,
    val points: Double = 0.0,
)
