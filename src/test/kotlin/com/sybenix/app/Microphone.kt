package com.sybenix.app

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/** The device's microphone: a recording that stops leaves its clip in the recorder's output file, which Robolectric's recorder does not write. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(clip) }
    }

    companion object {
        /** What the microphone hears. */
        val clip = ByteArray(64) { it.toByte() }
    }
}
