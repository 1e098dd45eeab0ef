/*
 * Waits 600 ms, then releases the given ToneGenerator, after which it can play no tones.
 */
package app.call

import android.media.ToneGenerator
import kotlinx.coroutines.delay

class ToneReleaser(private val toneGenerator: ToneGenerator) {
    suspend fun release() {
        delay(600L)
        toneGenerator.release()
    }
}
