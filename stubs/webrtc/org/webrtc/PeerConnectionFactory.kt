// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// The factory makes the stand-in peer connections, sources and tracks; nothing native is loaded.
package org.webrtc

import android.content.Context
import org.webrtc.audio.AudioDeviceModule

/**
 * Hands out peer connections, sources and tracks as plain objects, with no native library loaded;
 * these encoder and decoder factory interfaces are empty, unlike WebRTC's, which create codecs and
 * list supported ones.
 */
interface VideoEncoderFactory

interface VideoDecoderFactory

class DefaultVideoEncoderFactory(
    eglContext: EglBase.Context?,
    val enableIntelVp8Encoder: Boolean,
    val enableH264HighProfile: Boolean,
) : VideoEncoderFactory

class DefaultVideoDecoderFactory(eglContext: EglBase.Context?) : VideoDecoderFactory

class PeerConnectionFactory private constructor(
    val audioDeviceModule: AudioDeviceModule?,
    val videoEncoderFactory: VideoEncoderFactory?,
    val videoDecoderFactory: VideoDecoderFactory?,
) {
    class InitializationOptions private constructor(val applicationContext: Context) {
        class Builder internal constructor(private val applicationContext: Context) {
            fun createInitializationOptions(): InitializationOptions = InitializationOptions(applicationContext)
        }

        companion object {
            @JvmStatic
            fun builder(applicationContext: Context): Builder = Builder(applicationContext)
        }
    }

    class Builder internal constructor() {
        private var audioDeviceModule: AudioDeviceModule? = null
        private var encoderFactory: VideoEncoderFactory? = null
        private var decoderFactory: VideoDecoderFactory? = null

        fun setAudioDeviceModule(audioDeviceModule: AudioDeviceModule): Builder = apply { this.audioDeviceModule = audioDeviceModule }

        fun setVideoEncoderFactory(factory: VideoEncoderFactory): Builder = apply { encoderFactory = factory }

        fun setVideoDecoderFactory(factory: VideoDecoderFactory): Builder = apply { decoderFactory = factory }

        fun createPeerConnectionFactory(): PeerConnectionFactory {
            check(initialized) { "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory." }
            return PeerConnectionFactory(audioDeviceModule, encoderFactory, decoderFactory)
        }
    }

    private var disposed = false

    fun createPeerConnection(rtcConfig: PeerConnection.RTCConfiguration, observer: PeerConnection.Observer): PeerConnection? =
        if (disposed) null else PeerConnection(this, rtcConfig, observer)

    fun createAudioSource(constraints: MediaConstraints): AudioSource = AudioSource()

    fun createAudioTrack(id: String, source: AudioSource): AudioTrack = AudioTrack(id)

    @JvmOverloads
    fun createVideoSource(isScreencast: Boolean, alignTimestamps: Boolean = true): VideoSource = VideoSource()

    fun createVideoTrack(id: String, source: VideoSource): VideoTrack = VideoTrack(id)

    fun dispose() {
        disposed = true
        audioDeviceModule?.release()
    }

    companion object {
        @Volatile
        private var initialized = false

        @JvmStatic
        fun initialize(options: InitializationOptions) {
            // Only sets the flag the builder checks, while WebRTC's initialize also loads its
            // native library.
            initialized = true
        }

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
