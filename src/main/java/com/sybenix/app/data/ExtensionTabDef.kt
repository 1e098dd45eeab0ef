package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** A single custom tab declared on an extension. */
@Serializable
data class ExtensionTabDef(
    val key: String,
    val name: com.sybenix.app.data.Texts = com.sybenix.app.data.Texts(),
    val icon: String = "ui_dots",
)
