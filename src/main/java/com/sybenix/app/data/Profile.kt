/*
 * Holds a user's profile as decoded by kotlinx.serialization, with @SerialName mapping snake_case
 * JSON keys such as display_name and followers_count onto Kotlin properties. Every field except
 * username and displayName has a default, so a payload without those keys still decodes, for
 * example with milestoneStep 1000 and competing true. toUserCard passes nine of these values on to
 * a UserCard.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Full profile; [toUserCard] gives the identity card part of it. */
@Serializable
data class Profile(
    val username: String,
    @SerialName("display_name") val displayName: String,
    val avatar: String? = null,
    val vehicle: Int = 0,
    @SerialName("is_me") val isMe: Boolean = false,
    @SerialName("following") val following: Boolean = false,
    @SerialName("follows_me") val followsMe: Boolean = false,
    @SerialName("friend") val friend: Boolean = false,
    val bio: String = "",
    val momentum: Double = 0.0,
    val posts: Int = 0,
    @SerialName("followers_count") val followersCount: Int = 0,
    @SerialName("following_count") val followingCount: Int = 0,
    @SerialName("next_at") val nextAt: Double? = null,
    @SerialName("milestone_step") val milestoneStep: Int = 1000,
    @SerialName("reached_at") val reachedAt: Double = 0.0,
    val rules: List<PublicRule> = emptyList(),
    val history: List<HistoryItem> = emptyList(),
    // Privacy
    @SerialName("private") val `private`: Boolean = false,
    @SerialName("locked") val locked: Boolean = false,
    @SerialName("requested") val requested: Boolean = false,
    @SerialName("blocked") val blocked: Boolean = false,
    val story: StoryState = StoryState(),
    val banner: String? = null,
    @SerialName("competing") val competing: Boolean = true,
    val titles: List<String> = emptyList(),
    @SerialName("ranked_momentum") val rankedMomentum: Double = 0.0,
    @SerialName("free_score") val freeScore: Double = 0.0,
    val decay: DecayDetail? = null,
    val banners: OwnBanners? = null,
    val milestones: List<Double> = emptyList(),
    val id: Int? = null,
) {
    // Arguments are passed by position, so their order must match UserCard's constructor; the five
    // adjacent Booleans could swap silently without a compile error.
    fun toUserCard() = UserCard(
        username, displayName, avatar, vehicle, isMe, following, followsMe, friend, `private`,
    )
}
