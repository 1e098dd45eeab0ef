/*
 * Serializable skip entry: id, a reason defaulting to empty, and an optional challenge.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable data class BulkSkip(val id: Int, val reason: String = "", val challenge: String? = null)
