/*
 * Wraps a serializable list of places that decodes to empty when the field is absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PlacesResponse(val places: List<Place> = emptyList())
