// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// Sources and capturers keep their state; no frame is ever captured.
package org.webrtc

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

open class MediaSource {
    enum class State { INITIALIZING, LIVE, ENDED, MUTED }

    /**
     * The state starts as LIVE, and only dispose changes it, to ENDED. WebRTC reads the state from
     * the native source.
     */
    private var state = State.LIVE

    fun state(): State = state

    open fun dispose() {
        state = State.ENDED
    }
}

class AudioSource : MediaSource()

/** Where a capturer delivers frames. */
interface CapturerObserver {
    /**
     * There is no onFrameCaptured, which WebRTC's CapturerObserver also declares, so no frame can
     * be delivered.
     */
    fun onCapturerStarted(success: Boolean)
    fun onCapturerStopped()
}

class VideoSource : MediaSource() {
    var capturing = false
        private set

    val capturerObserver: CapturerObserver = object : CapturerObserver {
        override fun onCapturerStarted(success: Boolean) {
            capturing = success
        }

        override fun onCapturerStopped() {
            capturing = false
        }
    }
}

interface VideoCapturer {
    fun initialize(surfaceTextureHelper: SurfaceTextureHelper?, context: Context, capturerObserver: CapturerObserver)
    fun startCapture(width: Int, height: Int, framerate: Int)
    fun stopCapture()
    fun dispose()
}

interface CameraVideoCapturer : VideoCapturer {
    interface CameraEventsHandler

    interface CameraSwitchHandler {
        fun onCameraSwitchDone(isFrontCamera: Boolean)
        fun onCameraSwitchError(errorDescription: String?)
    }

    fun switchCamera(switchEventsHandler: CameraSwitchHandler?)
}

class SurfaceTextureHelper private constructor(val threadName: String) {
    fun dispose() {}

    companion object {
        @JvmStatic
        fun create(threadName: String, sharedContext: EglBase.Context?): SurfaceTextureHelper = SurfaceTextureHelper(threadName)
    }
}

/** Lists the device's cameras through the platform CameraManager. */
class Camera2Enumerator(private val context: Context) {
    private val cameraManager: CameraManager? = context.getSystemService(CameraManager::class.java)

    val deviceNames: Array<String>
        get() = runCatching { cameraManager?.cameraIdList }.getOrNull() ?: emptyArray()

    private fun facing(deviceName: String): Int? = runCatching {
        cameraManager?.getCameraCharacteristics(deviceName)?.get(CameraCharacteristics.LENS_FACING)
    }.getOrNull()

    fun isFrontFacing(deviceName: String): Boolean = facing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT

    fun isBackFacing(deviceName: String): Boolean = facing(deviceName) == CameraCharacteristics.LENS_FACING_BACK

    fun createCapturer(deviceName: String, eventsHandler: CameraVideoCapturer.CameraEventsHandler?): CameraVideoCapturer =
        Camera2Capturer(this, deviceName)

    private class Camera2Capturer(private val enumerator: Camera2Enumerator, private var deviceName: String) : CameraVideoCapturer {
        private var observer: CapturerObserver? = null
        private var capturing = false

        override fun initialize(surfaceTextureHelper: SurfaceTextureHelper?, context: Context, capturerObserver: CapturerObserver) {
            observer = capturerObserver
        }

        override fun startCapture(width: Int, height: Int, framerate: Int) {
            // Size and framerate are ignored, and the start is reported at once on the caller's
            // thread. WebRTC opens the camera asynchronously.
            capturing = true
            observer?.onCapturerStarted(true)
        }

        override fun stopCapture() {
            if (capturing) {
                capturing = false
                observer?.onCapturerStopped()
            }
        }

        override fun dispose() {
            stopCapture()
            observer = null
        }

        // Switches to the next camera of the other facing, if there is one.
        override fun switchCamera(switchEventsHandler: CameraVideoCapturer.CameraSwitchHandler?) {
            val front = enumerator.isFrontFacing(deviceName)
            // The first listed camera with the other facing is chosen. WebRTC moves to the next
            // name in the device list.
            val next = enumerator.deviceNames.firstOrNull { it != deviceName && enumerator.isFrontFacing(it) != front }
            if (next == null) {
                switchEventsHandler?.onCameraSwitchError("No camera to switch to")
                return
            }
            deviceName = next
            switchEventsHandler?.onCameraSwitchDone(enumerator.isFrontFacing(next))
        }
    }
}
