package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Embedded reply preview. */
@Serializable
data class ReplyRef(
    val id: Int,
    val user: String = "",
    val mine: Boolean = false,
    val text: String = "",
    @SerialName("media_kind") val mediaKind: String? = null,
    @SerialName("share_kind") val shareKind: String? = null,
    val e2e: ReaderEnvelope? = null,
) {
    /** The same as [e2e]. */
    val envelope: ReaderEnvelope? get() = e2e
}
