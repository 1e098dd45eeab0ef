package app.call

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.Ringtone
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.widget.Toast
import kotlinx.coroutines.launch

/**
 * Audio side of a call: the alert tones, the vibration, audio focus and the speaker. CallManager
 * sets and clears the fields; stopAlertTones and releaseCall release them.
 */
object CallAudio {

    // Incoming ring, played by the ringtone manager.
    var ringtone: Ringtone? = null

    // Outgoing ring back tone.
    var toneGenerator: ToneGenerator? = null

    var vibrator: Vibrator? = null

    // True only while this code vibrates for an incoming call.
    var vibrating = false

    var audioFocusRequest: AudioFocusRequest? = null

    var wakeLock: PowerManager.WakeLock? = null

    /** A short tone on the voice-call stream; the generator is released once it played. */
    fun playHangupTone(context: Context) {
        runCatching {
            val generator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70)
            generator.startTone(ToneGenerator.TONE_PROP_PROMPT, 400)
            CallManager.scope.launch { ToneReleaser(generator).release() }
        }
    }

    /** Routes call audio to the loudspeaker or back to the earpiece. */
    fun setSpeaker(context: Context, on: Boolean) {
        val audioManager = context.getSystemService(AudioManager::class.java) ?: return
        runCatching {
            if (Build.VERSION.SDK_INT >= 31) {
                if (on) {
                    val speaker = audioManager.availableCommunicationDevices
                        .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                    if (speaker != null) {
                        audioManager.setCommunicationDevice(speaker)
                    }
                } else {
                    audioManager.clearCommunicationDevice()
                }
            } else {
                audioManager.isSpeakerphoneOn = on
            }
        }
    }

    /** Shows a short message (a long one for errors) over whatever screen is open. */
    fun showMessage(text: String, isError: Boolean) {
        val context = CallManager.appContext ?: return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, text, if (isError) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }
    }
}
