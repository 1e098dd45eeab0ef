/*
 * Decodes one decay record from JSON: its kind, owner, group, follow and permission flags, and the
 * decay numbers, with snake_case keys mapped to properties through SerialName. toDecay copies just
 * the numbers and the public flag into a Decay.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only kind lacks a default, so it must be present in the JSON. Any other missing key decodes to
 * its default, such as catalystMode "none" and catalystB 1.5.
 */
@Serializable
data class DecayDetail(
    val kind: String,
    val username: String? = null,
    val owner: UserCard? = null,
    val id: Int? = null,
    val name: String = "",
    @SerialName("group_id") val groupId: Int? = null,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("public") val `public`: Boolean = false,
    @SerialName("linked_from") val linkedFrom: String? = null,
    val followers: Int = 0,
    val following: Boolean = false,
    @SerialName("can_follow") val canFollow: Boolean = false,
    @SerialName("members_only") val membersOnly: Boolean = false,
    val editable: Boolean = false,
    val removable: Boolean = false,
    @SerialName("is_mine") val isMine: Boolean = false,
    @SerialName("locked_by") val lockedBy: String? = null,
    val base: Double = 0.0,
    val threshold: Double = 0.0,
    @SerialName("catalyst_mode") val catalystMode: String = "none",
    @SerialName("catalyst_a") val catalystA: Double = 0.0,
    @SerialName("catalyst_b") val catalystB: Double = 1.5,
) {
    /** The stored decay numbers as a [Decay]. */
    fun toDecay(): Decay = Decay(
        base = base, threshold = threshold,
        catalystMode = catalystMode, catalystA = catalystA, catalystB = catalystB,
        isPublic = `public`,
    )
}
