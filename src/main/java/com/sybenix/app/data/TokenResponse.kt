/*
 * Carries a single token string decoded from a serialized response.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(val token: String)
