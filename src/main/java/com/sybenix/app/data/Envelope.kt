package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Only kh may be absent from JSON, where it decodes as null.
 */
@Serializable
data class Envelope(
    val v: Int,
    val eph: String,
    val spk: String,
    val ct: String,
    val pv: String,
    val keys: Map<String, String>,
    val kh: String? = null,
)
