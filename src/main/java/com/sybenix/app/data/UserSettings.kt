/*
 * Holds per-user settings decoded from JSON, where daily_limit defaults to true and tabs to null.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * hyperMode has no backing field, so it is never serialized and always equals dailyLimit.
 */
@Serializable
data class UserSettings(
    @SerialName("timezone") val timezone: String,
    @SerialName("milestone_step") val milestoneStep: Int,
    @SerialName("haptics") val haptics: Boolean,
    @SerialName("show_history") val showHistory: Boolean,
    @SerialName("daily_limit") val dailyLimit: Boolean = true,
    @SerialName("tabs") val tabs: List<TabItem>? = null,
) {
    /** Gains are capped by the daily limit: the same as [dailyLimit]. */
    val hyperMode: Boolean get() = dailyLimit
}
