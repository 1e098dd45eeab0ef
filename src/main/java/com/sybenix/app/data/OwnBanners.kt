package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Any banner may be null; unrecognised kinds fall back to land.
 */
@Serializable
data class OwnBanners(val land: String? = null, val air: String? = null, val space: String? = null) {
    /** Баннер по его kind (air, space, иначе land). */
    fun bannerFor(kind: String): String? = when (kind) {
        "air" -> air
        "space" -> space
        else -> land
    }
}
