package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only v and kh may be absent from JSON, where they decode as 1 and null.
 */
@Serializable
data class Envelope(
    val v: Int = 1,
    val eph: String,
    @SerialName("spk") val senderPub: String,
    @SerialName("ct") val body: String,
    @SerialName("pv") val push: String,
    @SerialName("keys") val wraps: Map<String, String>,
    @SerialName("kh") val hash: String? = null,
)
