// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// No EGL context is made; the objects only stand for one.
package org.webrtc

import android.content.Context
import android.view.SurfaceView

class EglBase private constructor() {
    interface Context

    val eglBaseContext: Context = object : Context {}

    fun release() {}

    companion object {
        @JvmStatic
        fun create(): EglBase = EglBase()
    }
}

class RendererCommon {
    enum class ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    interface RendererEvents {
        fun onFirstFrameRendered()
        fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int)
    }
}

/** A plain SurfaceView that keeps its renderer settings; it draws nothing. */
class SurfaceViewRenderer(context: Context) : SurfaceView(context), VideoSink {
    var initialized = false
        private set
    var mirror = false
        private set
    var scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        private set

    fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        initialized = true
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    fun setScalingType(scalingType: RendererCommon.ScalingType) {
        this.scalingType = scalingType
    }

    fun release() {
        initialized = false
    }
}
