/*
 * Groups zero-argument factories and actions behind one callable selected only by kind, so each
 * branch works directly on shared singletons. Some branches build objects, such as an EGL context,
 * a builder configured with a 20-second interval, or EC curve parameters. Others toggle call
 * audio, end calls or clear UI state and return Unit. Kind 28 returns 0, and every kind above 28
 * or below 0 falls to the last branch.
 */
package app.image

import app.call.AudioRoute
import app.call.CallApi
import app.call.CallManager
import app.call.SwitchCameraCallback
import app.ui2.OverlayState
import app.ui2.PromptState
import app.ui2.Section
import app.ui2.StateEntry
import app.ui2.TitleSelection
import app.ui2.UiDimens
import app.ui2.UiStyles
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.TimeUnit
import org.webrtc.EglBase

/** Zero-argument factories and actions; [kind] selects what [invoke] does. */
class FactoryThunk(@JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> E2EManager.instance

        1 -> D4.b_2(g7.s_2(g7.r_2()))

        2 -> {
            // Any failure while getting the providers is rethrown as a ServiceConfigurationError
            // that carries the original message and cause.
            val iterator = try {
                Arrays.asList(D4.d_2()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            i1.c_2.U(L6.n_2.S(L6.n_2.M(iterator)))
        }

        3 -> {
            // Follows the same path as kind 2, but over an empty array of H4.b_2.
            val iterator = try {
                Arrays.asList(*emptyArray<H4.b_2>()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            i1.c_2.U(L6.n_2.S(L6.n_2.M(iterator)))
        }

        4 -> d7.D_2.b

        5 -> d7.v_2.b

        6 -> d7.s_2.b

        7 -> d7.A_2.b

        8 -> d7.g_2.b

        9 -> {
            // The value read here is dropped, as in kinds 13 and 28 and in the fallback, so only
            // the access itself has an effect.
            CallApi.config
            Unit
        }

        10 -> EglBase.create()

        11 -> {
            val builder = g7.r_2()
            // Sets interval to 20 seconds and timeout to 0 milliseconds, each passed with its
            // name, before the builder is built.
            builder.y = h7.b_2.b("interval", 20L, TimeUnit.SECONDS)
            builder.w = h7.b_2.b("timeout", 0L, TimeUnit.MILLISECONDS)
            g7.s_2(builder)
        }

        12 -> {
            // Generates a P-256 key pair only to return its curve parameters; the private key is
            // not used.
            KeyPairGenerator.getInstance("EC").apply {
                initialize(ECGenParameterSpec("secp256r1"))
            }.generateKeyPair().public.let { (it as ECPublicKey).params }
        }

        13 -> {
            UiDimens.size
            Unit
        }

        14 -> Unit

        15 -> {
            OverlayState.current.value = null
            Unit
        }

        16 -> {
            TitleSelection.current.value = null
            Unit
        }

        17 -> {
            // Passes the current call's id to closeCall, or null when there is no call.
            CallManager.closeCall(CallManager.currentCall()?.info?.id)
            Unit
        }

        18 -> {
            CallManager.videoCapturer?.switchCamera(SwitchCameraCallback())
            Unit
        }

        19 -> {
            val current = CallManager.currentCall()
            if (current != null) {
                val context = CallManager.ctx
                // Routes audio to or from the speaker before storing the toggled state. With no
                // current call, nothing happens.
                val speakerOn = !current.speakerOn
                AudioRoute.setSpeakerOn(context, speakerOn)
                CallManager.updateState(current.copy(speakerOn = speakerOn))
            }
            Unit
        }

        20 -> {
            val current = CallManager.currentCall()
            if (current != null) {
                val audioEnabled = !current.audioEnabled
                // Matches the local audio track to the new flag, then stores the state and
                // publishes it.
                CallManager.audioTrack?.setEnabled(audioEnabled)
                CallManager.updateState(current.copy(audioEnabled = audioEnabled))
                CallManager.publishState()
            }
            Unit
        }

        21 -> {
            CallManager.refresh()
            Unit
        }

        22 -> {
            // Kinds 22 and 23 both call end(true); kind 24 calls end(false).
            CallManager.end(true)
            Unit
        }

        23 -> {
            CallManager.end(true)
            Unit
        }

        24 -> {
            CallManager.end(false)
            Unit
        }

        25 -> {
            PromptState.current.value = null
            Unit
        }

        26 -> H0.d_2.P(Section.Challenges, H0.W_2.X)

        27 -> StateEntry(9)

        // Returns 0 rather than Unit after the same read as the fallback.
        28 -> {
            UiStyles.style
            0
        }

        else -> {
            UiStyles.style
            Unit
        }
    }
}
