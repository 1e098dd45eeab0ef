/*
 * Serializable holder of one bonus value, defaulting to 0.0 when omitted.
 */
package com.sybenix.app.ui

import kotlinx.serialization.Serializable

@Serializable
internal data class ReportSent(val bonus: Double = 0.0)
