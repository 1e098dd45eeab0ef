/*
 * Keeps an Android Context alongside a serializable record type.
 */
package com.sybenix.app.data

import android.content.Context
import kotlinx.serialization.Serializable

class E2EStore(private val context: Context) {
    /**
     * No field has a default, so decoding needs all five values.
     */
    @Serializable data class Stored(val pkcs8: String, val pub: String, val backup: String, val recovery: String, val noted: Boolean)
}
