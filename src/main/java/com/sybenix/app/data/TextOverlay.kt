/*
 * Holds a serializable text overlay; x and y default to 0.5, color to white.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TextOverlay(val text: String, val x: Float = 0.5f, val y: Float = 0.5f, val color: String = "white", val size: Float = 0.07f)
