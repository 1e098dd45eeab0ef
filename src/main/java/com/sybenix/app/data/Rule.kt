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
    val value: Double = base,
    /** Falls back to [base] when absent. */
    @SerialName("today_cost") val todayCost: Double = base,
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
    val enabled: Boolean = true,
    val strict: Boolean = false,
    @SerialName("idle_enabled") val idleEnabled: Boolean = true,
    @SerialName("target_count") val targetCount: Int = 0,
    @SerialName("target_unit") val targetUnit: String? = null,
    @SerialName("target_reached") val targetReached: Boolean = false,
    /** The value the next trigger applies; falls back to [value] when absent. */
    @SerialName("last_value_at_sec") val lastValueAtSec: Double = value,
    /** Archived rules are kept but left out of the lists. */
    val archived: Boolean = false,
) {
    /**
     * Exact, case-sensitive match; every other kind counts as not an account.
     */
    val isAccount: Boolean get() = kind == "acc"

    /** Account rules ("acc", accumulating) add to momentum; every other kind takes it away. */
    fun isGain(): Boolean = isAccount

    /** The same as [kind]. */
    val type: String get() = kind

    /** The amount the next trigger applies, [lastValueAtSec]. */
    val amount: Double get() = lastValueAtSec

    /** The same as [icon]. */
    val key: String get() = icon

    /** How the amount grows after a trigger: the same as [mode]. */
    val growth: String get() = mode

    /** The growth rate: the same as [param]. */
    val growthFactor: Double get() = param

    /** The growth limit: the same as [minValue]. */
    val growthCap: Double get() = minValue

    /** The amount of a rule whose amount stays constant: the same as [base]. */
    val constantValue: Double get() = base
}
