/*
 * Serializable payload for a shared item in which only kind is required and every other field
 * takes its default when the key is absent. The ruleKind, postOwner, postKind and mediaCount
 * fields read snake_case keys through SerialName.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Share(
    val kind: String,
    val available: Boolean = false,
    val id: Int? = null,
    val name: String = "",
    val icon: String = "",
    @SerialName("rule_kind") val ruleKind: String = "acc",
    val owner: String = "",
    val user: UserCard? = null,
    @SerialName("post_owner") val postOwner: UserCard? = null,
    val caption: String = "",
    val thumb: String? = null,
    @SerialName("post_kind") val postKind: String = "post",
    val vehicle: String? = null,
    val challenge: Challenge? = null,
    @SerialName("media_count") val mediaCount: Int = 0,
    val video: Boolean = false,
    val ratio: Double = 1.0,
)
