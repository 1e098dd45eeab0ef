package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Texts(val de: String = "", val en: String = "") {
    /** Text for the given language code, falling back to the other one. */
    fun localize(lang: String): String {
        val primary = if (lang == "de") de else en
        // Any code other than "de" tries en first; if both texts are empty, the result is empty.
        return primary.ifEmpty { en.ifEmpty { de } }
    }
}
