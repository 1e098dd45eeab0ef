package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * eph, spk and pv are required; a missing v decodes as 1.
 */
@Serializable
data class ReaderEnvelope(
    val v: Int = 1,
    val eph: String,
    val spk: String,
    val pv: String,
    val ct: String? = null,
    val key: String? = null,
) {
    /** The sender's public key: the same as [spk]. */
    val senderKey: String get() = spk
}
