// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// The audio device module keeps its settings; no microphone or speaker is opened.
package org.webrtc.audio

import android.content.Context

interface AudioDeviceModule {
    fun setSpeakerMute(mute: Boolean)
    fun setMicrophoneMute(mute: Boolean)
    fun release()
}

class JavaAudioDeviceModule private constructor(
    val context: Context,
    val useHardwareAcousticEchoCanceler: Boolean,
    val useHardwareNoiseSuppressor: Boolean,
) : AudioDeviceModule {
    var speakerMute = false
        private set
    var microphoneMute = false
        private set

    override fun setSpeakerMute(mute: Boolean) {
        speakerMute = mute
    }

    override fun setMicrophoneMute(mute: Boolean) {
        microphoneMute = mute
    }

    override fun release() {}

    class Builder internal constructor(private val context: Context) {
        private var echoCanceler = true
        private var noiseSuppressor = true

        fun setUseHardwareAcousticEchoCanceler(use: Boolean): Builder = apply { echoCanceler = use }

        fun setUseHardwareNoiseSuppressor(use: Boolean): Builder = apply { noiseSuppressor = use }

        fun createAudioDeviceModule(): JavaAudioDeviceModule = JavaAudioDeviceModule(context, echoCanceler, noiseSuppressor)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }
}
