/*
 * Serializable holder for two optional key strings, read from JSON fields "public" and "backup";
 * both default to null.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyKeys(
    @SerialName("public") val publicKey: String? = null,
    @SerialName("backup") val backupKey: String? = null,
) {
    override fun toString(): String = "MyKeys(public=$publicKey, backup=$backupKey)"
}
