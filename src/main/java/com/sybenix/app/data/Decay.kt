package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Decay(
    val base: Double,
    val threshold: Double,
    @SerialName("catalyst_mode") val catalystMode: String,
    @SerialName("catalyst_a") val catalystA: Double,
    @SerialName("catalyst_b") val catalystB: Double,
    val streak: Int,
    @SerialName("today_gain") val todayGain: Double,
    val tonight: Double,
    @SerialName("public") val public: Boolean = false,
    val follow: DecayFollow? = null,
    @SerialName("locked_by") val lockedBy: String? = null,
)
