package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Одно событие истории. */
@Serializable
data class HistoryItem(
    val kind: String,
    val label: String,
    val icon: String,
    val delta: Double,
    val at: String,
)
