/*
 * Serializable value-and-rank pair from JSON "value" and "rank"; absent fields decode as 0.0 and
 * 0.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NineMine(
    @SerialName("value") val mineValue: Double = 0.0,
    @SerialName("rank") val mineRank: Int = 0,
) {
    override fun toString(): String = "NineMine(value=$mineValue, rank=$mineRank)"
}
