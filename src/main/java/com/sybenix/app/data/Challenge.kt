/*
 * Holds one challenge as decoded by kotlinx.serialization, with @SerialName mapping snake_case
 * JSON keys such as "start_day" to camelCase properties. Fields with defaults fall back to them
 * when the key is absent. Two computed flags read the raw status and mode strings.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, conversation_id, title, mode, status, start_day, end_day and days are
 * all present, since they have no defaults. The "reminders" key fills remindersEnabled.
 */
@Serializable
data class Challenge(
    @SerialName("id") val id: Int,
    @SerialName("conversation_id") val conversationId: Int,
    val title: String,
    val mode: String,
    val status: String,
    val banner: String? = null,
    @SerialName("start_day") val startDay: String,
    @SerialName("end_day") val endDay: String,
    val days: Int,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("starts_in") val startsIn: Int? = null,
    val target: Double = 0.0,
    val rewards: List<Double> = emptyList(),
    val creator: UserCard? = null,
    val participants: Int = 0,
    val joined: Boolean = false,
    val left: Boolean = false,
    @SerialName("my_score") val myScore: Double? = null,
    @SerialName("my_rank") val myRank: Int? = null,
    @SerialName("my_reward") val myReward: Double = 0.0,
    @SerialName("can_join") val canJoin: Boolean = false,
    @SerialName("can_cancel") val canCancel: Boolean = false,
    @SerialName("keep_rules") val keepRules: Boolean = false,
    val leaderboard: List<LeaderboardEntry> = emptyList(),
    val rules: List<RuleDetail> = emptyList(),
    val decay: DecayDetail? = null,
    @SerialName("reminders") val remindersEnabled: Boolean = false,
) {
    /** True when the challenge has finished or been cancelled. */
    val isClosed get() = status == "finished" || status == "cancelled"

    /**
     * The match is exact and case-sensitive, so a mode of "Target" gives false.
     */
    val isTargetMode get() = mode == "target"
}
