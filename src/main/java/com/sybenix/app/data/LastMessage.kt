/*
 * Holds a message summary for serialization with kotlinx.serialization, where SerialName maps
 * snake_case JSON keys onto camelCase properties.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only at lacks a default, so decoding fails when the JSON omits it; every other key may be
 * absent.
 */
@Serializable
data class LastMessage(
    val text: String = "",
    @SerialName("has_media") val hasMedia: Boolean = false,
    val mine: Boolean = false,
    val sender: String = "",
    val at: String,
    @SerialName("share_kind") val shareKind: String? = null,
    @SerialName("media_kind") val mediaKind: String? = null,
    val kind: String? = null,
    @SerialName("e2e") val e2e: ReaderEnvelope? = null,
    val sealed: Boolean = false,
    val target: UserCard? = null,
    @SerialName("target_me") val targetMe: Boolean = false,
    val call: CallLine? = null
)
