/*
 * Models one serializable daily limit snapshot, where defaults let missing JSON fields decode, and
 * withGained recomputes gained and remaining together so the two stay consistent with cap.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailyLimit(
    val cap: Double = 1_000_000_000.0,
    val gained: Double = 0.0,
    val remaining: Double = 1_000_000_000.0,
    val average: Double = 0.0,
    val bias: Double = 100.0,
    val players: Int = 0,
    @SerialName("today_average") val todayAverage: Double = 0.0,
    @SerialName("today_players") val todayPlayers: Int = 0,
    @SerialName("next_cap") val nextCap: Double? = null,
    @SerialName("prev_cap") val prevCap: Double? = null,
    val day: String? = null,
    val tz: String = "Europe/Berlin",
    val provisional: Boolean = false,
) {
    /**
     * Returns a copy with gained floored at zero and remaining set to cap minus that gained, also
     * floored at zero; for example, cap 100 and gained 130 give remaining 0, while gained -5 gives
     * gained 0 and remaining 100.
     */
    fun withGained(gained: Double): DailyLimit {
        val safeGained = gained.coerceAtLeast(0.0)
        return copy(
            gained = safeGained,
            remaining = (cap - safeGained).coerceAtLeast(0.0),
        )
    }

    /** The same as [gained]. */
    val normalMomentumDaily: Double get() = gained

    /** The same as [withGained]. */
    fun withNormalMomentumDaily(value: Double): DailyLimit = withGained(value)
}
