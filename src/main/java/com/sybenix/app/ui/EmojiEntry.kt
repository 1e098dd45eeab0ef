package com.sybenix.app.ui

import kotlinx.serialization.Serializable

/** Одна запись каталога эмодзи:
 *   - e — сам эмодзи;
 *   - n — короткое имя для отображения;
 *   - v — варианты эмодзи (по умолчанию пусто). */
@Serializable
internal data class EmojiEntry(val e: String,
                               val n: String,
                               val v: List<String> = emptyList()) {
    /**
     * Shorthand for code: gives an empty display name and no variants.
     */
    constructor(e: String) : this(e, "")

    val emoji get() = e
    val name get() = n
    val variants get() = v
}
