/*
 * Serializable result holding a required AppState; done and skipped default to zero and empty.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class BulkResult(
    val state: AppState,
    val done: Int = 0,
    val skipped: List<BulkSkip> = emptyList(),
)
