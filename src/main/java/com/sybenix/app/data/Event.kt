package com.sybenix.app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * autoFrom is read from JSON key "auto_from"; id defaults 0, undoable false.
 */
@Serializable
data class Event(
    val id: Int = 0,
    val kind: String,
    val label: String,
    val icon: String,
    val delta: Double,
    val at: String,
    val undoable: Boolean = false,
    @SerialName("auto_from") val autoFrom: String? = null,
) {
    /** A local event: the source's type becomes the kind, its key the icon and its name the label. */
    constructor(delta: Double, id: Int, sourceType: String, sourceKey: String, sourceName: String, at: String) :
        this(id = id, kind = sourceType, label = sourceName, icon = sourceKey, delta = delta, at = at)
}
