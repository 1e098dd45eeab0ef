/*
 * Holds one rule's full details as decoded from JSON, with snake_case keys mapped to Kotlin
 * properties through SerialName. A caller decodes a RuleDetail, reads ruleId to find the user's
 * own copy, and calls toRule when only the core fields are needed as a Rule.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nine fields from id through resetDays have no defaults, so kotlinx.serialization rejects
 * JSON that lacks any of them. Every later field has a default, so a payload can omit it and still
 * decode.
 */
@Serializable
data class RuleDetail(
    val id: Int,
    val kind: String,
    val name: String,
    val icon: String,
    val mode: String,
    val base: Double,
    val param: Double,
    @SerialName("min_value") val minValue: Double,
    @SerialName("reset_days") val resetDays: Int,

    val owner: UserCard? = null,
    val origin: String = "profile",
    @SerialName("group_id") val groupId: Int? = null,
    val subscribers: Int = 0,
    val subscribed: Boolean = false,
    @SerialName("my_copy_id") val myCopyId: Int? = null,
    @SerialName("is_mine") val isMine: Boolean = false,
    @SerialName("can_subscribe") val canSubscribe: Boolean = false,
    @SerialName("linked_from") val linkedFrom: String? = null,
    val editable: Boolean = false,
    val removable: Boolean = false,
    @SerialName("public") val `public`: Boolean = false,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("group_member") val groupMember: Boolean = false,
    @SerialName("group_image") val groupImage: String? = null,
    @SerialName("group_banner") val groupBanner: String? = null,
    @SerialName("members_only") val membersOnly: Boolean = false,
    @SerialName("have_already") val haveAlready: Boolean = false,

    @SerialName("locked_by") val lockedBy: String? = null,

    @SerialName("idle_days") val idleDays: Int = 0,
    @SerialName("idle_rule") val idleRule: IdleRuleRef? = null,
    @SerialName("idle_paused") val idlePaused: Boolean = false,

    val tappable: Boolean = true,

    @SerialName("reset_unit") val resetUnit: String = "d",
    @SerialName("idle_unit") val idleUnit: String = "d",
    val since: String = "",
    val tags: List<String> = emptyList(),
    @SerialName("source_removed") val sourceRemoved: Boolean = false,
    val blocked: Boolean = false,
    val shareable: Boolean = false,
) {
    /** The id of the user's own copy of this rule: the rule itself when it is theirs. */
    val ruleId: Int? get() = if (isMine) id else myCopyId

    // Copies only the core fields into a Rule, so ownership, group, idle and tag data are dropped.
    // todayCost starts equal to base, so a base of 2.5 yields a todayCost of 2.5, and isPublic
    // comes from the public flag.
    fun toRule() = Rule(
        id = id, kind = kind, name = name, icon = icon, mode = mode,
        base = base, param = param, minValue = minValue, resetDays = resetDays,
        todayCost = base, isPublic = `public`,
        tappable = tappable, resetUnit = resetUnit,
    )
}
