/*
 * Serializable notification record: id and kind are required; actor defaults empty, references
 * default null.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNotification(
    val id: Int,
    val kind: String,
    val actor: String = "",
    val challenge: UpdateChallenge? = null,
    val rule: NamedRef? = null,
    val group: NamedRef? = null,
)
