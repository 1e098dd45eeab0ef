package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Lightweight descriptor for an extension tab. */
@Serializable
data class ExtensionTabInfo(
    val title: com.sybenix.app.data.Texts = com.sybenix.app.data.Texts(),
    val icon: String = "ui_dots",
)
