package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A direct chat or a group. Only id is required; every other missing key takes its default.
 * [members] leaves out the viewer, so a direct chat's first member is the partner.
 */
@Serializable
data class Conversation(
    val id: Int,
    @SerialName("group") val isGroup: Boolean = false,
    val name: String = "",
    val avatar: String? = null,
    val banner: String? = null,
    val members: List<UserCard> = emptyList(),
    /** Usernames of the group's admins. */
    val admins: List<String> = emptyList(),
    @SerialName("admin") val isAdmin: Boolean = false,
    @SerialName("member") val isMember: Boolean = true,
    @SerialName("muted") val isMuted: Boolean = false,
    @SerialName("public") val isPublic: Boolean = false,
    @SerialName("open") val isOpen: Boolean = false,
    @SerialName("anarchy") val isAnarchy: Boolean = false,
    @SerialName("auto_follow") val autoFollow: Boolean = false,
    @SerialName("e2e") val encrypted: Boolean = false,
    @SerialName("e2e_available") val encryptionAvailable: Boolean = false,
    @SerialName("can_add") val canAdd: Boolean = false,
    val unread: Int = 0,
    @SerialName("mentions_me") val hasMention: Boolean = false,
    val call: CallBrief? = null,
    val last: LastMessage? = null,
    val typing: List<Typing> = emptyList(),
    @SerialName("last_at") val lastActivity: String? = null,
    /** The conversation's "notify" flag (the chat toggle of its settings). */
    val notify: Boolean = false,
) {
    /** The same as [name]. */
    val title: String get() = name

    /** The same as [encrypted]. */
    val isEncrypted: Boolean get() = encrypted

    /** A conversation that is not public. */
    val isPrivate: Boolean get() = !isPublic
}
