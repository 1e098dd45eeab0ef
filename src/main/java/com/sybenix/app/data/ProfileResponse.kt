/*
 * Serializable wrapper that nests a single Profile under the profile key.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResponse(val profile: Profile)
