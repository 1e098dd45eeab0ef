package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if user, momentum, vehicle, settings, decay, rules or events is missing; other
 * keys take defaults.
 */
@Serializable
data class AppState(
    @SerialName("challenge_credit") val challengeCredit: Double = 0.0,
    val unread: Unread = Unread(),
    val user: UserInfo,
    val momentum: Double,
    /** Falls back to [momentum] when absent. */
    @SerialName("ranked_momentum") val rankedMomentum: Double = momentum,
    /** Falls back to [momentum] when absent. */
    @SerialName("free_score") val freeScore: Double = momentum,
    val vehicle: VehicleInfo,
    val settings: UserSettings,
    val decay: Decay,
    val rules: List<Rule>,
    val events: List<Event>,
    @SerialName("limit") val dailyLimit: DailyLimit = DailyLimit(),
    val extensions: List<InstalledExtension> = emptyList(),
    /** Momentum without the daily cap; falls back to [freeScore] when absent. */
    @SerialName("normal_momentum") val normalMomentum: Double = freeScore,
    /** Momentum under the daily cap; falls back to [rankedMomentum] when absent. */
    @SerialName("hyper_momentum") val hyperMomentum: Double = rankedMomentum,
)
