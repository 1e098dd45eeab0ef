/*
 * Models one media entry decoded with kotlinx.serialization, and any field with a default may be
 * missing from the JSON.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isVideo has no backing field, so it is never serialized, and it is true only when kind is
 * exactly "video".
 */
@Serializable
data class MediaItem(
    val id: Int,
    val kind: String,
    val url: String,
    val thumb: String,
    val width: Int = 0,
    val height: Int = 0,
    val duration: Double = 0.0,
    val overlay: TextOverlay? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
    val archived: Boolean = false,
    val encrypted: Boolean = false,
    val key: String? = null,
    val mime: String? = null,
    val sensitive: Boolean = false,
    val cover: String? = null,
    val hls: String? = null,
) { val isVideo: Boolean get() = kind == "video" }
