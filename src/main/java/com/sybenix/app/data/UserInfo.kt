/*
 * Holds a user's profile and account flags decoded from JSON by kotlinx.serialization, with
 * snake_case keys mapped through SerialName; securityEnabled has no backing field, so it is not
 * serialized and is recomputed from E2EManager on every read.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only username and displayName lack defaults, so decoding fails if either key is absent; other
 * missing keys fall back, so a missing has_password reads as true.
 */
@Serializable
data class UserInfo(
    @SerialName("id") val id: Int? = null,
    val username: String,
    @SerialName("display_name") val displayName: String,
    val bio: String = "",
    val avatar: String? = null,
    val email: String? = null,
    @SerialName("google_email") val googleEmail: String? = null,
    @SerialName("has_password") val hasPassword: Boolean = true,
    @SerialName("needs_username") val needsUsername: Boolean = false,
    @SerialName("email_confirm") val emailConfirm: EmailConfirm? = null,
    val election: Boolean = false,
    @SerialName("private") val `private`: Boolean = false,
    val banner: String? = null,
    val banners: OwnBanners = OwnBanners(null, null, null),
    val hyperspace: Boolean = false,
    val ultra: Boolean = false,
    val followers: Int = 0,
    val following: Int = 0,
) {
    /** This user's end-to-end keys are unlocked on this device, so the settings' security row can show their recovery code. */
    val securityEnabled: Boolean
        get() = app.call.E2EManager.state.value == app.call.ClientState.Ready && app.call.E2EManager.session?.userId == id
}
