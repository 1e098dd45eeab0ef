/*
 * Decodes a JSON object whose "rule" field holds one RuleDetail.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * The JSON key must be exactly "rule", since no SerialName renames it.
 */
@Serializable
data class RuleDetailResponse(val rule: RuleDetail)
