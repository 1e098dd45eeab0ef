/*
 * Serializable release record whose fields are read from snake_case JSON keys.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys still decode, and a missing version code stays null.
 */
@Serializable
data class AppRelease(
    @SerialName("version_code") val versionCode: Int? = null,
    @SerialName("version_name") val versionName: String = "",
    @SerialName("update_url") val updateUrl: String = "/",
)
