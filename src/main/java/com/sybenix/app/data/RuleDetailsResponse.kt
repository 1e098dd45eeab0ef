/*
 * Serializable wrapper that decodes a list of RuleDetail entries under a rules key.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class RuleDetailsResponse(val rules: List<RuleDetail>)
