/*
 * Decodes a NineTitle list and ElectionState, each defaulted when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class NineResponse(
    val titles: List<NineTitle> = emptyList(),
    val election: ElectionState = ElectionState(),
)
