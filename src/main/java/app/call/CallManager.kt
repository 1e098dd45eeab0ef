/*
 * Runs audio and video calls over WebRTC, with one peer connection per remote participant. Socket
 * messages enter through handleServerMessage: call snapshots go to onCallUpdate, which drives the
 * single CallView state and creates, replaces or closes entries in peers as participants join and
 * leave, and signals go to applyRemoteSignal for SDP and ICE data. Local media is one microphone
 * track plus an optional camera track, attached to each peer's transceivers. Ringtone, ringback,
 * vibration, audio focus and the call service are started and stopped around the call. releaseCall
 * tears all of this down and closes the socket unless running keeps it open; init must run first,
 * because ctx dereferences appContext with !!.
 */
package app.call

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.os.Build
import android.os.PowerManager
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.ui2.AppLanguage
import app.ui2.AppStrings
import app.ui2.stringsFor
import com.sybenix.app.data.CallInfo
import com.sybenix.app.data.CallService
import com.sybenix.app.data.IceServerJson
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import realtime.CallSocketListener
import rtc.SetSdpObserver
import sdp.CreateSdpObserver

// Audio/video call manager. One PeerConnection per remote participant,
// signaled over a dedicated WebSocket.

object CallManager {

    /**
     * Set by init to the application context rather than the context passed in.
     */
    var appContext: Context? = null

    /**
     * Reading this before init has stored appContext throws a NullPointerException.
     */
    internal val ctx: Context get() = appContext!!

    /**
     * While this or its token is null, connectSocket opens nothing and onSocketClosed schedules no
     * reconnect.
     */
    var apiClient: ApiClient? = null

    // Keeps the call socket open even while no call is active.
    internal var running = false

    // Set once an incoming call has been accepted, cleared when the call is released.
    internal var connectStarted = false

    /**
     * Only getPeerFactory assigns this, so WebRTC is initialized on the first call only and the
     * factory is reused for every peer.
     */
    private var peerFactory: PeerConnectionFactory? = null

    // Local media: one audio track shared by all peers, and the camera
    // capture pipeline while the camera is on.
    internal var audioSource: AudioSource? = null

    internal var audioTrack: AudioTrack? = null

    internal var videoSource: VideoSource? = null

    internal var cameraCapturer: CameraVideoCapturer? = null

    internal var surfaceHelper: SurfaceTextureHelper? = null

    /**
     * Compose state for the shown call, where null means no call; composables that read
     * getCallState recompose on each setCallState.
     */
    private val callState_v = mutableStateOf<CallView?>(null)

    /**
     * Compose state so a preview can follow the camera track; startCamera sets it and stopCamera
     * disposes and clears it.
     */
    private val videoTrack = mutableStateOf<VideoTrack?>(null)

    /**
     * Generated once per process; onCallUpdate compares it with the participant's device to tell a
     * join from this device apart from a join by the same user elsewhere.
     */
    internal val clientId: String = UUID.randomUUID().toString()

    /**
     * One holder per remote user id. createPeer inserts, closePeer removes, and releaseCall
     * empties the map.
     */
    internal val peers = LinkedHashMap<Int, PeerConnectionHolder>()

    /**
     * Work runs on the main thread, starting immediately when already there; the SupervisorJob
     * stops one failing job from cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Our own user id.
    internal var selfUserId = -1

    /**
     * Created on first use and shared by the codec factories, the camera texture helper and
     * getEglContext.
     */
    val eglBase: EglBase by lazy { EglBase.create() }

    /**
     * Created when the first socket is opened.
     */
    private val httpClient by lazy { OkHttpClient() }

    // ICE servers as delivered by the server ("hello" message).
    internal var iceServers = listOf(IceServerJson(listOf("stun:stun.l.google.com:19302")))

    /**
     * The socket currently owned; onSocketClosed ignores closes from any other instance, so a
     * replaced socket cannot clear this field.
     */
    internal var socket: WebSocket? = null

    // Reset to 0 whenever the server says "hello".
    internal var signalingState = 0

    /**
     * Reconnect job from onSocketClosed; it is cancelled before a new one starts and by
     * closeSocket.
     */
    internal var socketJob: Job? = null

    /**
     * Resolved on every read: the stored language first, else the device locale. For example, no
     * stored value and locale "de" gives German, and a stored "fr" gives English, because only
     * "de" maps to German.
     */
    internal val strings: AppStrings
        get() {
            var language = ctx.getSharedPreferences("momentum", 0).getString("language", null)
            if (language == null) {
                language = if (Locale.getDefault().language == "de") {
                    "de"
                } else {
                    "en"
                }
            }
            return stringsFor(if (language == "de") AppLanguage.DE else AppLanguage.EN)
        }

    /**
     * Stores the context, client and user id. It opens the socket only when it must stay open
     * (running) or a call is already shown; otherwise acceptIncoming opens it later through
     * connectSocket.
     */
    fun init(context: Application, api: ApiClient, userId: Int) {
        this.appContext = context.applicationContext
        this.apiClient = api
        this.selfUserId = userId
        // With nothing to keep the socket for, init returns before connecting.
        if (!running && this.getCallState() == null) {
            return
        }
        connectSocket()
    }

    /**
     * Applies one server snapshot of a call. For the shown call, the state decides: an ended call
     * is torn down, an incoming call is refreshed or dismissed, a call joined from this device
     * gets its peers synced, and anything else is released. A snapshot for a call that is not
     * shown only clears its notification when ended; with no call shown, it can start ringing or
     * leave a call this device had joined.
     */
    internal fun onCallUpdate(info: CallInfo) {
        val view = this.getCallState()
        // Holds clientId, this device's id, and is compared with me.device below.
        val callId = this.clientId
        val startedBy = info.startedBy
        val status = info.status
        val id = info.id
        val me = info.me
        if (view != null) {
            val currentId = view.info.id
            // Matches by id, or by conversation while the shown view still has id 0. For example,
            // a view with id 0 in conversation 12 matches a snapshot with id 57 for conversation
            // 12.
            if (currentId == id || (currentId == 0 && view.info.conversationId == info.conversationId)) {
                if (status == "ended") {
                    val current = this.getCallState() ?: return
                    val phase = current.phase
                    // An already ended view only gets the new data, so the hangup tone and cleanup
                    // do not run twice.
                    if (phase == CallStatus.Ended) {
                        this.setCallState(current.copy(info = info))
                        return
                    }
                    val texts = this.strings
                    val endText: String
                    // The reason only matters when we started the call and it was never answered:
                    // busy gives busyText, declined gives declinedText, and any other or missing
                    // reason gives unavailableText. Every other case gets endedText.
                    if (startedBy != null) {
                        if (startedBy.userId == this.selfUserId && info.answeredAt == null) {
                            val reason = info.reason
                            endText = if (reason == "busy") {
                                texts.busyText
                            } else if (reason == "declined") {
                                texts.declinedText
                            } else {
                                texts.unavailableText
                            }
                        } else {
                            endText = texts.endedText
                        }
                    } else {
                        endText = texts.endedText
                    }
                    // An incoming call that ends unanswered simply disappears, with no ended
                    // screen or hangup tone.
                    val wasIncoming = phase == CallStatus.Incoming
                    releaseCall()
                    val context = ctx
                    // Cancels the notification tagged call:<id> with id 1; any exception is
                    // swallowed so the state update below still runs.
                    runCatching {
                        NotificationManagerCompat.from(context).cancel("call:$id", 1)
                    }
                    if (wasIncoming) {
                        this.setCallState(null)
                        return
                    }
                    CallAudio.playHangupTone(ctx)
                    // Stays on an ended screen showing the chosen text, with remote video cleared
                    // and the window expanded.
                    this.setCallState(
                        current.copy(
                            info = info,
                            phase = CallStatus.Ended,
                            remoteVideo = emptyMap(),
                            minimized = false,
                            endText = endText
                        )
                    )
                    scope.launch { CallEndCleanup(info) }
                    return
                }
                val phase = view.phase
                // An incoming view stays ringing while our own state is ringing; any other own
                // state stops the alerts, removes the notification and clears the screen.
                if (phase == CallStatus.Incoming) {
                    if (me?.state == "ringing") {
                        this.setCallState(view.copy(info = info))
                        return
                    } else {
                        this.stopAlertTones()
                        val context = ctx
                        runCatching {
                            NotificationManagerCompat.from(context).cancel("call:$id", 1)
                        }
                        this.setCallState(null)
                        return
                    }
                }
                // Media is managed only when our participant has joined from this device; a join
                // from another device falls through to the release at the end.
                if (me?.state == "joined" && me.device == callId) {
                    // An outgoing call becomes connecting once the server reports it active; every
                    // other phase is kept.
                    val newPhase = if (phase == CallStatus.Outgoing && status == "active") {
                        CallStatus.Connecting
                    } else {
                        phase
                    }
                    this.setCallState(view.copy(info = info, phase = newPhase))
                    // While still outgoing, the ringback tone starts once, and the null check
                    // keeps repeated snapshots from stacking generators. Leaving the outgoing
                    // phase stops it.
                    if (newPhase == CallStatus.Outgoing) {
                        if (CallAudio.toneGenerator == null) {
                            CallAudio.toneGenerator = runCatching {
                                ToneGenerator(0, 70).also { it.startTone(23) }
                            }.getOrNull()
                        }
                    } else {
                        if (phase == CallStatus.Outgoing) {
                            this.stopAlertTones()
                        }
                    }
                    val participants = info.participants
                    // Peers are synced only while the snapshot lists us as joined.
                    val self = participants.firstOrNull { it.user.userId == this.selfUserId }
                    if (self == null || self.state != "joined") {
                        return
                    }
                    // Collects the remote users that are joined now; any peer not in this set is
                    // closed after the loop.
                    val linked = LinkedHashSet<Int>()
                    for (participant in participants) {
                        val userId = participant.user.userId
                        if (userId == this.selfUserId) {
                            continue
                        }
                        val holder = this.peers[userId]
                        // A participant who is not joined loses any connection it had.
                        if (participant.state != "joined") {
                            if (holder != null) {
                                this.closePeer(userId)
                            }
                            continue
                        }
                        linked.add(userId)
                        val seq = participant.seq
                        // A seq different from the one the holder was built with drops the old
                        // connection, so a new one is negotiated below.
                        if (holder != null && holder.streamId != seq) {
                            this.closePeer(userId)
                        }
                        // Only the side with the higher seq makes the offer. With our seq 5 and
                        // theirs 3 we offer; with theirs 7 we wait, and their offer reaches
                        // handleServerMessage, which creates the answering peer.
                        if (!this.peers.containsKey(userId) && self.seq > seq) {
                            val newHolder = this.createPeer(userId, seq, true) ?: continue
                            val audio = audioTrack
                            val connection = newHolder.peerConnection
                            // Our mic is added as a send-receive transceiver. With no track, or if
                            // adding it fails, an empty audio transceiver is added so the offer
                            // still has an audio section.
                            if (audio == null || connection.addTransceiver(audio, this.createTransceiverInit()) == null) {
                                connection.addTransceiver(
                                    MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                                    this.createTransceiverInit()
                                )
                            }
                            val video = this.getVideoTrack()
                            // Same for video, so the remote side can send video while our camera
                            // is off, and attachVideoTrack can add the camera later.
                            if (video == null || connection.addTransceiver(video, this.createTransceiverInit()) == null) {
                                connection.addTransceiver(
                                    MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                                    this.createTransceiverInit()
                                )
                            }
                            // Offer creation and sending run in a coroutine, with the holder
                            // created here.
                            scope.launch { SetLocalDescriptionJob(userId, newHolder).run() }
                        }
                    }
                    // Keys are collected first, because closePeer removes from peers and removing
                    // during iteration of its key set would throw.
                    val arrayList = ArrayList<Int>()
                    for (userId in this.peers.keys) {
                        if (!linked.contains(userId)) {
                            arrayList.add(userId)
                        }
                    }
                    for (userId in arrayList) {
                        closePeer(userId)
                    }
                    // The bitrate follows the number of joined remotes; for example, 2 remotes
                    // gives 600000 bps.
                    updateVideoBitrate(linked.size)
                    return
                }
                // Not joined from this device: after an accept, a still-ringing own state keeps
                // the view while the join completes, and anything else releases the call locally.
                if (this.connectStarted && me?.state == "ringing") {
                    this.setCallState(view.copy(info = info))
                    return
                } else {
                    this.releaseCall()
                    this.setCallState(null)
                    return
                }
            }
        }
        // From here on, the snapshot is not for the shown call.
        if (status == "ended") {
            val context = ctx
            runCatching {
                NotificationManagerCompat.from(context).cancel("call:$id", 1)
            }
            return
        }
        // With no call shown, a ringing own state opens the incoming screen, and a join from this
        // device to a call no longer shown is left on the server.
        if (view == null) {
            if (me?.state == "ringing") {
                val texts = this.strings
                val title: String
                // Group calls show their title, or the unknown-caller text when the title is
                // blank; one-to-one calls show the starter's name, or an empty string when there
                // is no starter.
                if (info.group) {
                    title = if (info.title.isBlank()) {
                        texts.unknownCallerText
                    } else {
                        info.title
                    }
                } else {
                    title = startedBy?.displayName ?: ""
                }
                this.setCallState(CallView(info, CallStatus.Incoming, title, startedBy?.avatar, cam = info.video))
                val notificationContext = ctx
                // The incoming screen replaces any notification for this call.
                runCatching {
                    NotificationManagerCompat.from(notificationContext).cancel("call:$id", 1)
                }
                val context = ctx
                // Any earlier alert is stopped before the ringtone starts, so alerts do not play
                // over each other.
                this.stopAlertTones()
                // Any failure leaves ringtone null, which stopAlertTones handles.
                CallAudio.ringtone = runCatching {
                    val ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(1))
                    if (ringtone != null) {
                        ringtone.setAudioAttributes(AudioAttributes.Builder().setUsage(6).build())
                        // Looping needs API 28; on older versions the ringtone plays once.
                        if (Build.VERSION.SDK_INT >= 28) {
                            ringtone.setLooping(true)
                        }
                        ringtone.play()
                    }
                    ringtone
                }.getOrNull()
                val vibrator = context.getSystemService(Vibrator::class.java)
                val audioManager = context.getSystemService(AudioManager::class.java)
                // Vibrates only when a vibrator exists and the ringer mode is not 0, or when the
                // audio manager is unavailable.
                if (vibrator != null && vibrator.hasVibrator() && (audioManager == null || audioManager.ringerMode != 0)) {
                    CallAudio.vibrating = true
                    // Waveform of 0 ms off, 500 ms on, 700 ms off, repeating from index 0 until
                    // cancelled.
                    val effect = VibrationEffect.createWaveform(longArrayOf(0L, 500L, 700L), 0)
                    // The VibrationAttributes overload is used from API 33; older versions take
                    // AudioAttributes.
                    if (Build.VERSION.SDK_INT >= 33) {
                        vibrator.vibrate(effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE))
                    } else {
                        vibrator.vibrate(effect, AudioAttributes.Builder().setUsage(6).build())
                    }
                }
                // Stored even when vibration did not start; stopAlertTones cancels it only when
                // vibrating is set.
                CallAudio.vibrator = vibrator
            } else if (me?.state == "joined" && me.device == callId) {
                scope.launch { leaveCallRequest(info.id) }
            }
        }
    }

    /**
     * Reacts only to the socket it currently owns, so a socket dropped by closeSocket triggers no
     * reconnect.
     */
    internal fun onSocketClosed(webSocket: WebSocket) {
        if (this.socket === webSocket) {
            this.socket = null
            this.socketJob?.cancel()
            // Reconnects with backoff only while a token exists and the socket is still wanted,
            // either by running or by a shown call.
            if (this.apiClient?.token != null && (this.running || this.getCallState() != null)) {
                this.socketJob = scope.launch { pollBackoffRetry() }
            }
        }
    }

    // ── call signaling ─────────────────

    internal fun sendCallSignal(userId: Int, data: JsonObject) {
        // A signal needs a shown call with a server id above 0; otherwise it is dropped without
        // being sent.
        val view = this.getCallState() ?: return
        val callId = view.info?.id ?: return
        if (callId <= 0) {
            return
        }
        // The envelope carries the type, call id, target user and the payload, such as the output
        // of sessionDescriptionToJson.
        val message = buildJsonObject {
            put("type", "signal")
            put("call", callId)
            put("to", userId)
            put("data", data)
        }
        this.socket?.send(message.toString())
    }

    /**
     * Sends our mic and camera flags for the shown call; like signals, nothing is sent while the
     * id is not positive or the socket is null.
     */
    internal fun sendMediaState() {
        val view = this.getCallState() ?: return
        val info = view.info
        if (info.id <= 0) {
            return
        }
        val message = buildJsonObject {
            put("type", "media")
            put("call", info.id)
            put("mic", view.mic)
            put("cam", view.cam)
        }
        this.socket?.send(message.toString())
    }

    /**
     * Applies a remote SDP and/or candidates to one peer. A remote offer is answered: transceivers
     * without a sending track get our mic or camera, all live ones are set to send-receive, and
     * the answer is set locally and sent back. Candidates that arrive before any remote
     * description wait in holder.tracks.
     */
    internal suspend fun applyRemoteSignal(
        userId: Int,
        holder: PeerConnectionHolder,
        sdp: JsonObject?,
        candidates: JsonArray?
    ) {
        val connection = holder.peerConnection
        if (sdp != null) {
            // A missing type or sdp field drops the whole signal, including its candidates.
            val typeText = sdp["type"]?.jsonPrimitive?.contentOrNull ?: return
            val type = SessionDescription.Type.fromCanonicalForm(typeText)
            val sdpText = sdp["sdp"]?.jsonPrimitive?.contentOrNull ?: return
            val description = SessionDescription(type, sdpText)
            // The coroutine waits here until SetSdpObserver resumes it, so the answer is built
            // only after the remote description is set.
            suspendCancellableCoroutine<Unit> { cont ->
                connection.setRemoteDescription(SetSdpObserver(cont), description)
            }
            if (type == SessionDescription.Type.OFFER) {
                for (transceiver in connection.transceivers) {
                    // Stopped transceivers are skipped; live ones without a track get ours, so the
                    // answer sends media.
                    if (!transceiver.isStopped) {
                        if (transceiver.sender.track() == null) {
                            val track: MediaStreamTrack?
                            if (transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                                track = audioTrack
                            } else {
                                track = this.getVideoTrack()
                            }
                            if (track != null) {
                                transceiver.sender.setTrack(track, false)
                            }
                        }
                        // Send-receive with stream id "local" matches createTransceiverInit on the
                        // offering side; a failing setStreams is ignored.
                        transceiver.setDirection(RtpTransceiver.RtpTransceiverDirection.SEND_RECV)
                        runCatching {
                            transceiver.sender.setStreams(listOf("local"))
                        }
                    }
                }
                val answer = this.createSessionDescription(connection, false)
                suspendCancellableCoroutine<Unit> { cont ->
                    connection.setLocalDescription(SetSdpObserver(cont), answer)
                }
                this.sendCallSignal(userId, sessionDescriptionToJson(answer))
            }
            // Adds the candidates parked before a remote description existed, then clears them so
            // none is added twice.
            for (candidate in holder.tracks) {
                connection.addIceCandidate(candidate)
            }
            holder.tracks.clear()
        }
        for (element in candidates.orEmpty()) {
            val candidateJson = element.jsonObject
            // A missing sdpMid or sdpMLineIndex defaults to "0" or 0; entries without candidate
            // text are skipped.
            val sdpMid = candidateJson["sdpMid"]?.jsonPrimitive?.contentOrNull ?: "0"
            val sdpMLineIndex = candidateJson["sdpMLineIndex"]?.jsonPrimitive?.intOrNull ?: 0
            val candidateText = candidateJson["candidate"]?.jsonPrimitive?.contentOrNull ?: continue
            val candidate = IceCandidate(sdpMid, sdpMLineIndex, candidateText)
            if (connection.remoteDescription != null) {
                // With a remote description in place, a candidate is added at once; otherwise it
                // is parked.
                connection.addIceCandidate(candidate)
                continue
            }
            holder.tracks.add(candidate)
        }
    }

    /**
     * Dispatches one socket message by its type: signal, call or hello. Unknown types and
     * malformed fields are dropped silently.
     */
    internal fun handleServerMessage(message: JsonObject, api: ApiClient) {
        val type = message["type"]?.jsonPrimitive?.contentOrNull ?: return
        if (type == "signal") {
            val callElement = message["call"] ?: return
            val callId = callElement.jsonPrimitive.intOrNull ?: return
            val fromElement = message["from"] ?: return
            val from = fromElement.jsonPrimitive.intOrNull ?: return
            // A data field that is not a JSON object drops the signal.
            val data = message["data"] as? JsonObject ?: return
            val view = this.getCallState() ?: return
            val info = view.info
            // Signals for any call other than the shown one are ignored.
            if (info.id != callId) return
            val sdp = data["sdp"] as? JsonObject
            var holder = this.peers[from]
            // An unknown sender gets a new answering peer only when its signal carries an offer,
            // with seq taken from the snapshot or 0 when not listed; other signals from unknown
            // senders are dropped.
            if (holder == null) {
                val sdpType = sdp?.get("type")?.jsonPrimitive?.contentOrNull
                if (sdpType == "offer") {
                    val peer = info.participants.firstOrNull { it.user.userId == from }
                    holder = this.createPeer(from, peer?.seq ?: 0, false)
                }
            }
            if (holder != null) {
                scope.launch { IceCollectJob(holder, from, sdp, data).run() }
            }
        } else if (type == "call") {
            val call = message["call"] ?: return
            this.onCallUpdate(api.json.decodeFromJsonElement(CallInfo.serializer(), call))
        } else if (type == "hello") {
            // Resets signalingState and, when the message carries a list, replaces the ICE
            // servers; peers already created keep their old servers.
            this.signalingState = 0
            val ice = message["ice"] ?: return
            this.iceServers = api.json.decodeFromJsonElement(
                ListSerializer(IceServerJson.serializer()),
                ice
            )
        }
    }

    // Restarts ICE and sends a fresh offer, as long as the peer is still
    // current and its signaling is stable.
    internal suspend fun sendOffer(userId: Int, holder: PeerConnectionHolder) {
        // The holder's statsCollector lock serializes offers. A holder no longer current in peers,
        // or one mid-negotiation, is skipped, so a stale or overlapping restart does nothing.
        holder.statsCollector.withLock {
            if (peers[userId] !== holder) {
                return
            }
            val connection = holder.peerConnection
            if (connection.signalingState() != PeerConnection.SignalingState.STABLE) {
                return
            }
            // A failure during the restart or the SDP steps is swallowed, and then no offer is
            // sent.
            runCatching {
                connection.restartIce()
                val description = createSessionDescription(connection, true)
                suspendCancellableCoroutine<Unit> { cont ->
                    connection.setLocalDescription(SetSdpObserver(cont), description)
                }
                sendCallSignal(userId, sessionDescriptionToJson(description))
            }
        }
    }

    /**
     * Undoes an accept that could not complete: it clears local media and the screen, and for a
     * real server id it removes the notification and declines on the server.
     */
    internal fun acceptCallFailed(callId: Int?) {
        this.stopAlertTones()
        this.releaseCall()
        this.setCallState(null)
        if (callId != null && callId > 0) {
            val context = ctx
            runCatching {
                NotificationManagerCompat.from(context).cancel("call:$callId", 1)
            }
            scope.launch { declineCallRequest(callId) }
        }
    }

    /**
     * Only the first call initializes WebRTC and builds the factory, with hardware echo
     * cancellation, hardware noise suppression and EGL-backed video codecs; later calls return the
     * same instance.
     */
    internal fun getPeerFactory(): PeerConnectionFactory {
        val existing = peerFactory
        if (existing != null) {
            return existing
        }
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(this.ctx).createInitializationOptions()
        )
        val context = ctx
        val createAudioDeviceModule = JavaAudioDeviceModule.builder(context).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true).createAudioDeviceModule()
        // The two flags enable the Intel VP8 encoder and the H.264 high profile.
        val encoderFactory = DefaultVideoEncoderFactory(this.eglBase.eglBaseContext, true, true)
        val decoderFactory = DefaultVideoDecoderFactory(this.eglBase.eglBaseContext)
        val factory = PeerConnectionFactory.builder().setAudioDeviceModule(createAudioDeviceModule).setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory()
        peerFactory = factory
        return factory
    }

    /**
     * Builds the connection for one remote user from the current iceServers, stores it in peers
     * and returns it, or returns null when the factory cannot create it. Callers invoke it only
     * when no entry exists for that user.
     */
    private fun createPeer(userId: Int, seq: Int, offerer: Boolean): PeerConnectionHolder? {
        val list = ArrayList<PeerConnection.IceServer>(this.iceServers.size)
        for (json in this.iceServers) {
            val builder = PeerConnection.IceServer.builder(json.urls)
            val username = json.username
            if (username != null) {
                builder.setUsername(username)
            }
            val credential = json.credential
            if (credential != null) {
                builder.setPassword(credential)
            }
            list.add(builder.createIceServer())
        }
        val configuration = PeerConnection.RTCConfiguration(list)
        // Unified plan on one bundled transport, with RTCP multiplexing required.
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE

        // The observer is created before the holder exists, so it gets the holder through this reference.
        val holderRef = Ref.ObjectRef<PeerConnectionHolder?>()

        // The observer learns its holder only at the assignment below; callbacks that arrive
        // before that find the reference empty.
        val peerConnection = getPeerFactory().createPeerConnection(configuration, PeerObserver(holderRef, userId)) ?: return null
        val holder = PeerConnectionHolder(peerConnection, seq, offerer)

        // The observer's reference is filled before the holder is published in peers.
        holderRef.element = holder

        this.peers[userId] = holder

        return holder
    }

    /**
     * Wraps the callback-based createOffer and createAnswer in a suspending call that
     * CreateSdpObserver resumes. Empty constraints leave the media directions to the transceivers.
     */
    internal suspend fun createSessionDescription(connection: PeerConnection, offer: Boolean): SessionDescription {
        return suspendCancellableCoroutine { cont ->
            val createSdpObserver = CreateSdpObserver(cont)

            if (offer) {
                connection.createOffer(createSdpObserver, MediaConstraints())
            } else {
                connection.createAnswer(createSdpObserver, MediaConstraints())
            }
        }
    }

    /**
     * Stops the ringtone, ringback and vibration. Each step tolerates a missing or failing player,
     * so it can run when nothing is playing.
     */
    private fun stopAlertTones() {
        try {
            CallAudio.ringtone?.stop()
        } catch (ex: Throwable) {
        }
        CallAudio.ringtone = null
        val toneGenerator = CallAudio.toneGenerator
        if (toneGenerator != null) {
            try {
                toneGenerator.stopTone()
                toneGenerator.release()
            } catch (ex: Throwable) {
            }
        }
        CallAudio.toneGenerator = null
        if (CallAudio.vibrating) {
            CallAudio.vibrator?.cancel()
        }
        CallAudio.vibrating = false
    }

    /**
     * Puts the given track, or null to stop sending, on every live video transceiver of every peer
     * without handing over ownership.
     */
    internal fun attachVideoTrack(videoTrack: VideoTrack?) {
        for (holder in this.peers.values) {
            for (transceiver in holder.peerConnection.transceivers) {
                if (transceiver.mediaType != MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                } else if (transceiver.isStopped) {
                } else {
                    transceiver.sender.setTrack(videoTrack, false)
                }
            }
        }
    }

    /**
     * Caps the first encoding of every video sender by remote count: more than 2 gives 300000 bps,
     * exactly 2 gives 600000 bps, and 0 or 1 gives 1200000 bps.
     */
    internal fun updateVideoBitrate(peerCount: Int) {
        val bitrate = if (peerCount > 2) 300000 else if (peerCount > 1) 600000 else 1200000
        val iterator = this.peers.values.iterator()
        while (iterator.hasNext()) {
            val senders = iterator.next().peerConnection.senders.iterator()
            while (senders.hasNext()) {
                val sender = senders.next()
                val track = sender.track()
                if (track?.kind() != "video") {
                    continue
                }
                val rtpParameters = sender.parameters
                // Senders without encodings are left unchanged.
                if (rtpParameters.encodings.isNotEmpty()) {
                    rtpParameters.encodings[0].maxBitrateBps = bitrate
                    sender.setParameters(rtpParameters)
                }
            }
        }
    }

    /**
     * Send-receive with stream id "local", matching what the answer side sets in
     * applyRemoteSignal.
     */
    private fun createTransceiverInit(): RtpTransceiver.RtpTransceiverInit {
        return RtpTransceiver.RtpTransceiverInit(
            RtpTransceiver.RtpTransceiverDirection.SEND_RECV,
            listOf("local")
        )
    }

    /**
     * Removes and shuts down one peer and drops its remote video and linked entry from the view;
     * an unknown id does nothing.
     */
    internal fun closePeer(userId: Int) {
        val holder = peers.remove(userId)
        if (holder != null) {
            val connection = holder.peerConnection
            // Cancels the holder's observer job before the connection goes away.
            holder.observer?.cancel()

            // close and dispose are guarded separately, so a failing close still leads to dispose.
            runCatching {
                connection.close()
            }
            runCatching {
                connection.dispose()
            }
            val view = getCallState()
            if (view != null) {
                setCallState(
                    view.copy(
                        remoteVideo = view.remoteVideo - userId,
                        linked = view.linked - userId
                    )
                )
            }
        }
    }

    /**
     * Creates the mic track and opens the front camera for allowed video calls. It then takes
     * audio focus, switches the audio mode for the call and turns the speaker on only for video
     * calls.
     */
    internal fun startAudio(video: Boolean, cameraAllowed: Boolean) {
        val factory = getPeerFactory()
        val audio = factory.createAudioSource(MediaConstraints())
        this.audioSource = audio
        val track = factory.createAudioTrack("mic", audio)
        track.setEnabled(true)
        this.audioTrack = track
        // Video calls open the front camera right away.
        if (video && cameraAllowed) {
            this.startCamera(true)
        }
        val context = this.ctx
        // Throws if no AudioManager is available.
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        val audioFocusRequest = AudioFocusRequest.Builder(2)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(2).setContentType(1)
                    .build()
            )
            .build()
        audioManager.requestAudioFocus(audioFocusRequest)
        // Kept so releaseCall can abandon the same request.
        CallAudio.audioFocusRequest = audioFocusRequest
        // releaseCall sets the mode back to 0.
        audioManager.mode = 3
        CallAudio.setSpeaker(context, video)
        val view = this.getCallState()
        if (view != null) {
            // cam shows whether the camera actually started, not just the video flag.
            setCallState(view.copy(mic = true, cam = this.getVideoTrack() != null, speaker = video))
        }
    }

    /**
     * Opens a camera on the requested side, or any camera as fallback, at 640x480 and 24 fps. It
     * returns false when there is no camera or on any failure, and sets the fields only after
     * capture has started.
     */
    private fun startCamera(front: Boolean): Boolean {
        val factory = this.getPeerFactory()
        val enumerator = Camera2Enumerator(this.ctx)
        // When no camera faces the requested side, the first listed device is used.
        val deviceName = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) == front }
            ?: enumerator.deviceNames.firstOrNull()
            ?: return false
        return runCatching {
            val capturer = enumerator.createCapturer(deviceName, null)
            val helper = SurfaceTextureHelper.create("camera", eglBase.eglBaseContext)
            val source = factory.createVideoSource(false)
            capturer.initialize(helper, ctx, source.capturerObserver)
            capturer.startCapture(640, 480, 24)
            cameraCapturer = capturer
            surfaceHelper = helper
            videoSource = source
            setVideoTrack(factory.createVideoTrack("cam", source))
            true
        }.getOrDefault(false)
    }

    /**
     * Stops capture while ignoring errors, then disposes the capturer, track, source and texture
     * helper and clears each field; with no camera, every step is skipped by its null check.
     */
    private fun stopCamera() {
        try {
            this.cameraCapturer?.stopCapture()
        } catch (e1: Throwable) {
        }
        this.cameraCapturer?.dispose()
        this.cameraCapturer = null
        this.getVideoTrack()?.dispose()
        setVideoTrack(null)
        this.videoSource?.dispose()
        this.videoSource = null
        this.surfaceHelper?.dispose()
        this.surfaceHelper = null
    }

    /**
     * Ends the shown call locally. An incoming call is declined on the server and vanishes; any
     * other call shows the ended screen, leaves on the server and, for a real id, starts a cleanup
     * job.
     */
    fun hangUp() {
        val view = this.getCallState() ?: return
        val callId = view.info.id
        this.releaseCall()
        if (view.phase == CallStatus.Incoming) {
            this.setCallState(null)
            // The decline is sent only for a server id above 0.
            if (callId > 0) {
                scope.launch { declineCallRequest(callId) }
            }
        } else {
            CallAudio.playHangupTone(this.ctx)
            val endText = this.strings.endedText
            this.setCallState(view.copy(phase = CallStatus.Ended, remoteVideo = emptyMap(), endText = endText))
            scope.launch { leaveCallRequest(callId) }
            if (callId > 0) {
                scope.launch { CallIdleCleanup(callId) }
            }
        }
    }

    fun setMinimized(minimized: Boolean) {
        val view = this.getCallState() ?: return
        this.setCallState(view.copy(minimized = minimized))
    }

    /** Answers the ringing call; the call screen asked for its permissions first. */
    fun accept() = acceptIncoming(true)

    /** Turns the camera on or off ([acceptCall] toggles it; on is only asked after the permission). */
    fun setCamera(on: Boolean) {
        // Acts only when the wanted state differs, because acceptCall toggles the camera.
        if (getCallState()?.cam != on) acceptCall(on)
    }

    /** Front and back camera; the capture keeps running. */
    fun switchCamera() {
        // Needs a running capturer; the view's front flag is flipped here without waiting for the
        // switch to finish.
        val view = getCallState() ?: return
        val capturer = cameraCapturer ?: return
        capturer.switchCamera(null)
        setCallState(view.copy(front = !view.front))
    }

    fun toggleMic() {
        val view = getCallState() ?: return
        // The track follows the new mic flag, and the change is also sent to the server.
        audioTrack?.setEnabled(!view.mic)
        setCallState(view.copy(mic = !view.mic))
        sendMediaState()
    }

    fun toggleSpeaker() {
        val view = getCallState() ?: return
        CallAudio.setSpeaker(ctx, !view.speaker)
        setCallState(view.copy(speaker = !view.speaker))
    }

    fun getEglContext(): EglBase.Context = eglBase.eglBaseContext

    /**
     * Tears down everything local for a call but leaves the view as it is: alerts, all peers,
     * camera, mic, audio routing and focus, the wake lock and the call service. It closes the
     * socket unless running keeps it, and callers set the view afterwards.
     */
    fun releaseCall() {
        this.stopAlertTones()
        // Iterates over a copy of the keys, because closePeer removes entries.
        val iterator = this.peers.keys.toList().iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            this.closePeer(next)
        }
        this.stopCamera()
        this.audioTrack?.dispose()
        this.audioTrack = null
        this.audioSource?.dispose()
        this.audioSource = null
        val context = ctx
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        // From API 31 the routing is reset with clearCommunicationDevice; older versions turn the
        // speakerphone off.
        if (Build.VERSION.SDK_INT >= 31) {
            audioManager.clearCommunicationDevice()
        } else {
            audioManager.isSpeakerphoneOn = false
        }
        // Restores mode 0 after the call mode set in startAudio.
        audioManager.mode = 0
        val focusRequest = CallAudio.audioFocusRequest
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
        CallAudio.audioFocusRequest = null
        context.getSystemService(PowerManager::class.java)
        val wakeLock = CallAudio.wakeLock
        // The wake lock is released only when held, so an unheld lock does not throw.
        if (wakeLock != null && wakeLock.isHeld) {
            wakeLock.release()
        }
        CallAudio.wakeLock = null
        val serviceContext = ctx
        runCatching {
            serviceContext.stopService(Intent(serviceContext, CallService::class.java))
        }
        // Cleared so snapshots for the next call are not treated as an accepted call joining.
        this.connectStarted = false
        if (!this.running) {
            // The socket stays open only when running is set.
            this.closeSocket()
        }
    }

    // Opens the call socket when we have a token and no socket is open yet.
    internal fun connectSocket() {
        val api = this.apiClient ?: return
        val token = api.token
        if (token != null && this.socket == null) {
            val base = api.baseUrl.trimEnd('/').replaceFirst(Regex("^http"), "ws")
            val url = "$base/api/calls/ws"
            val request = Request.Builder().url(url).build()
            this.socket = httpClient.newWebSocket(request, CallSocketListener(token, api))
        }
    }

    /**
     * Produces {"sdp": {"type": ..., "sdp": ...}}, the shape applyRemoteSignal reads.
     */
    internal fun sessionDescriptionToJson(description: SessionDescription): JsonObject {
        return buildJsonObject {
            put("sdp", buildJsonObject {
                put("type", description.type.canonicalForm())
                put("sdp", description.description)
            })
        }
    }

    /**
     * Toggles the camera of the shown call. When the camera is on, it is detached from all peers
     * and stopped. When it is off, it is started only with permission, then attached, bitrates are
     * reset, the speaker is forced on and the call service starts; media state is sent after
     * either branch succeeds.
     */
    fun acceptCall(cameraAllowed: Boolean) {
        val view = this.getCallState() ?: return
        if (view.cam) {
            this.attachVideoTrack(null)
            this.stopCamera()
            this.setCallState(view.copy(cam = false))
        } else {
            if (!cameraAllowed || !startCamera(view.front)) {
                // Camera denied or failed: a message is shown, and the state and server stay
                // unchanged.
                CallAudio.showMessage(this.strings.cameraUnavailableText, true)
                return
            }
            this.attachVideoTrack(this.getVideoTrack())
            // peers.size counts every peer entry and serves as the remote count here.
            updateVideoBitrate(this.peers.size)
            if (!view.speaker) {
                CallAudio.setSpeaker(this.ctx, true)
            }
            setCallState(view.copy(cam = true, speaker = true))
            NotificationHelper.startCallService(this.ctx)
        }
        this.sendMediaState()
    }

    /**
     * Answers a ringing call: it silences alerts, removes the notification, ensures the socket,
     * switches to connecting and starts local media before AcceptCallJob talks to the server.
     */
    fun acceptIncoming(cameraAllowed: Boolean) {
        val view = this.getCallState() ?: return
        val api = this.apiClient ?: return
        if (view.phase != CallStatus.Incoming) {
            return
        }
        this.stopAlertTones()
        val context = ctx
        val info = view.info
        val callId = info.id
        runCatching {
            NotificationManagerCompat.from(context).cancel("call:$callId", 1)
        }
        this.connectSocket()
        // Set before the server confirms, so ringing snapshots that arrive in the meantime keep
        // the view instead of releasing it.
        this.connectStarted = true
        this.setCallState(view.copy(phase = CallStatus.Connecting))
        this.startAudio(info.video, cameraAllowed)
        scope.launch { AcceptCallJob(api, view).run() }
    }

    /**
     * Opens a call by id, as from a notification: loads it and hands it to onCallUpdate. An ended
     * call goes to onCallOpened with its conversation; with autoAnswer a call still ringing here is
     * accepted, with the camera only when its permission is granted.
     */
    suspend fun openCall(
        onCallOpened: (Int) -> Unit,
        autoAnswer: Boolean,
        callId: Int,
        contextProvider: () -> Application,
        api: ApiClient
    ) {
        // The camera permission is checked through the provider each time the poller asks.
        CallStatePoller(callId, api, onCallOpened, autoAnswer) {
            ContextCompat.checkSelfPermission(contextProvider(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }.run()
    }

    fun getVideoTrack(): VideoTrack? = videoTrack.value

    private fun setVideoTrack(value: VideoTrack?) {
        videoTrack.value = value
    }

    fun getCallState(): CallView? = callState_v.value

    /**
     * Replaces the whole view; changes elsewhere in this object are made with copy of the current
     * value.
     */
    fun setCallState(value: CallView?) {
        callState_v.value = value
    }

    /**
     * Cancels reconnecting first and clears the field before closing, so onSocketClosed sees a
     * different socket and does not reopen it.
     */
    internal fun closeSocket() {
        this.socketJob?.cancel()
        val current = this.socket
        this.socket = null
        current?.close(1000, null)
    }

    /**
     * Declines a call on the server from outside the app's session (a notification action), with
     * a client built from the stored server, [token] and language; failures are ignored.
     */
    suspend fun sendDecline(prefs: AppPreferences, token: String, callId: Int) {
        runCatching {
            ApiClient(prefs.serverUrl, token, prefs.language).request("POST", "/calls/$callId/decline", null)
        }
    }
}
