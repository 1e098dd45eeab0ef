/*
 * Serializable reference from JSON "id" and "name"; id is required, while a missing name decodes
 * as empty.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NamedRef(
    @SerialName("id") val refId: Int,
    @SerialName("name") val refName: String = "",
) {
    override fun toString(): String = "NamedRef(id=$refId, name=$refName)"
}
