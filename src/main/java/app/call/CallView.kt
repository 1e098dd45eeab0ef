package app.call

import com.sybenix.app.data.CallInfo
import org.webrtc.VideoTrack

/** Anzeigewerte aus [CallInfo] plus Berechnetem. */
data class CallView(
    val info: CallInfo,
    val phase: CallStatus,
    val title: String,
    val avatar: String?,
    val remoteVideo: Map<Int, VideoTrack> = emptyMap(),
    val linked: Map<Int, Boolean> = emptyMap(),
    val mic: Boolean = true,
    val cam: Boolean,
    val front: Boolean = true,
    val speaker: Boolean = false,
    val minimized: Boolean = false,
    val since: Long? = null,
    val endText: String? = null,
)
