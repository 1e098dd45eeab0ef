package com.sybenix.app.data

import kotlinx.serialization.Serializable

// ═══════════════════════════════════════════════════════════════════
// Vehicles
// ═══════════════════════════════════════════════════════════════════

@Serializable
data class Vehicle(
    val key: String,
    val label: String,
    val category: String,
)
