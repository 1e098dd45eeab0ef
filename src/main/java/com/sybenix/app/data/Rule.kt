package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON and then take that default. Fields without one
 * are required, so decoding fails if they are missing.
 */
@Serializable
data class Rule(
    val id: Int,
    val kind: String,                 // "acc" = account
    val name: String,
    val icon: String,
    val mode: String,
    val base: Double,
    val param: Double,
    @SerialName("min_value") val minValue: Double,
    @SerialName("reset_days") val resetDays: Int,
    val value: Double,
    @SerialName("public") val isPublic: Boolean = false,
    @SerialName("client_id") val clientId: String? = null,
    val origin: String = "own",
    @SerialName("origin_label") val originLabel: String = "",
    @SerialName("root_id") val rootId: Int? = null,
    @SerialName("challenge_id") val challengeId: Int? = null,
    @SerialName("idle_days") val idleDays: Int = 0,
    @SerialName("idle_rule_id") val idleRuleId: Int? = null,
    @SerialName("locked_by") val lockedBy: String? = null,
    @SerialName("idle_paused") val idlePaused: Boolean = false,
    val tappable: Boolean = true,
    @SerialName("reset_unit") val resetUnit: String = "d",
    @SerialName("idle_unit") val idleUnit: String = "d",
) {
    /**
     * Exact, case-sensitive match; every other kind counts as not an account.
     */
    val isAccount: Boolean get() = kind == "acc"
}
