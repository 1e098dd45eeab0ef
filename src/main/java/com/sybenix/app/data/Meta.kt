package com.sybenix.app.data

/**
 * Vehicles, icons and timezones have no defaults, so decoding fails if the server omits them.
 */
@kotlinx.serialization.Serializable
data class Meta(
    val vehicles: List<Vehicle>,
    val icons: List<String>,
    val timezones: List<String>,
    val app: AppRelease = AppRelease(),
    @kotlinx.serialization.SerialName("google_client_id") val googleClientId: String? = null,
    val mail: Boolean = false,
    // Optional per-tab icons.
    @kotlinx.serialization.SerialName("tab_icons") val tabIcons: List<String> = emptyList(),
    // Optional labels to pick from (the decay screens' label sheet and chips).
    val labels: List<String> = emptyList(),
)
