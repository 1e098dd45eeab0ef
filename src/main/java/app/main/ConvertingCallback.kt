/*
 * Converts a raw value into the form a callback expects, choosing the conversion by kind. Each
 * branch casts p1 first, and some branches drop the value instead of forwarding it.
 */
package app.main

import android.net.Uri
import app.call.CompressingProgress
import app.call.SendingProgress
import app.call.SheetValue
import app.media.Reading
import app.media.StatusInfo
import app.text.StringUtils
import app.ui2.DefaultStateHolder

class ConvertingCallback(
    private val callback: (Any?) -> Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> callback(CompressingProgress(p1 as Float))
            1 -> {
                val progress = p1 as Float
                // A progress of 1 or more, for example 1.0, sends SheetValue instead of a
                // SendingProgress.
                callback(if (progress < 1f) SendingProgress(progress) else SheetValue)
            }
            2 -> {
                // The pending state is cleared before the Uri is handed on.
                DefaultStateHolder.pendingState.value = null
                callback(p1 as Uri)
            }
            3 -> callback(StringUtils.takeLastChars(7, (p1 as String).filter { it.isDigit() }))
            4 -> callback((p1 as Reading).count().toInt())
            5 -> callback((p1 as StatusInfo).isOn)
            // Strings longer than 40 characters are dropped and the callback is not called.
            6 -> if ((p1 as String).length <= 40) callback(p1)
            7 -> (p1 as Uri?)?.let { uri -> callback(app.cache.CacheUtils.listUris(uri)) }
            8 -> if ((p1 as List<*>).isNotEmpty()) callback(p1)
            else -> callback(app.cache.CacheUtils.listUris(p1 as Uri))
        }
        return Unit
    }
}
