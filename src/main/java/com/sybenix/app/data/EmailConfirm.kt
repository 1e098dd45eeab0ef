/*
 * Decodes a due string and a required flag, and both must be present.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class EmailConfirm(val due: String, val required: Boolean)
