/*
 * Draws the call user interface in Compose from the CallView snapshot that CallManager holds, with
 * a full-screen layout and a minimized floating window. renderCallScreen picks between them,
 * renderActiveCall builds the full screen from the header, a one-to-one layout or a participant
 * grid, and the controls row. getCallStatusText and rememberElapsedSeconds produce the status
 * line. Every button calls back into CallManager, and actions that need the microphone or camera
 * go through rememberCallLauncher, which asks for runtime permissions first. Video goes to WebRTC
 * SurfaceViewRenderer views through renderVideoTrack, which attaches a track to its renderer only
 * after the view exists.
 */
package app.ui2

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.sybenix.app.data.CallPeer
import app.call.CallManager
import app.call.CallStatus
import app.call.CallView
import app.call.NotificationHelper
import app.icons.AppIcon
import app.main.MainViewModel
import kotlinx.coroutines.delay
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

@Composable
fun renderCallScreen(vm: MainViewModel) {
    // With no call state, nothing is composed, so the call UI disappears as soon as CallManager
    // clears its state.
    val view = CallManager.getCallState() ?: return
    // A call that ends, or goes without an ended screen (declined, missed: its state goes to null and
    // the return above leaves this), no longer shows over the lock screen nor keeps the display on.
    val activity = androidx.compose.ui.platform.LocalContext.current as? Activity
    // The effect is keyed on Unit, so its onDispose runs only when this branch leaves composition:
    // the phase turns Ended or the state turns null.
    if (view.phase != CallStatus.Ended && activity != null) {
        DisposableEffect(Unit) {
            onDispose {
                ActivityLockScreen.hideOverLockScreen(activity)
                ActivityLockScreen.turnScreenOff(activity)
            }
        }
    }
    // An incoming call ignores the minimized flag and always takes the full screen, so its accept
    // and decline buttons stay reachable.
    if (view.minimized && view.phase != CallStatus.Incoming) {
        renderCallVideo(vm, view)
        return
    }
    CallContainer {
        renderActiveCall(vm, view)
    }
}

/**
 * Draws the minimized call as a 96 by 128 dp card above the tab bar, and a tap restores the full
 * screen. The first joined peer's video fills the card when that peer has the camera on. Otherwise
 * the card shows that peer's avatar, or the call's own title and avatar when nobody has joined.
 * The status text is drawn over either one.
 */
@Composable
fun renderCallVideo(vm: MainViewModel, view: CallView) {
    val strings = LocalStrings.current
    val since = rememberElapsedSeconds(view.since)
    // -1 stands for "no signed-in user" and is passed on as the user id that joinedPeers filters
    // against.
    val userId = vm.getState()?.user?.id ?: -1
    // Свёрнутый звонок: плавающее окно с первым подключившимся участником.
    val peer = NotificationHelper.joinedPeers(view.info, userId).firstOrNull()
    // A peer with the camera on but no entry in remoteVideo yet also yields null, so the avatar
    // shows until the track arrives.
    val remoteTrack = if (peer?.cam == true) view.remoteVideo[peer.user.userId] else null
    Box(
        Modifier.fillMaxSize().navigationBarsPadding().padding(end = 12.dp, bottom = TabBarHeight + 14.dp),
        contentAlignment = Alignment.BottomEnd
    ) {
        Box(
            Modifier
                .size(96.dp, 128.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1B2A55), RectangleShape)
                .border(2.dp, ColorPalette.green, RoundedCornerShape(16.dp))
                .clickable { CallManager.setMinimized(false) },
            contentAlignment = Alignment.Center
        ) {
            if (remoteTrack != null) {
                renderVideoTrack(
                    track = remoteTrack,
                    mirrored = false,
                    modifier = Modifier.fillMaxSize(),
                    fit = true
                )
            }
            // The column is drawn above the video in the same Box, so the status text overlays the
            // picture when there is one.
            Column(Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
                if (remoteTrack == null) {
                    UserAvatar(
                        name = peer?.user?.displayName ?: view.title,
                        avatarUrl = peer?.user?.avatar ?: view.avatar,
                        size = 44.dp
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    getCallStatusText(strings, view, since, userId),
                    maxLines = 1,
                    style = AppTextStyles.body.copy(color = ColorPalette.textPrimary, fontSize = 12.sp)
                )
            }
        }
    }
}

/**
 * Draws a raised square button with its label below. The shape is two stacked 62 dp rounded boxes
 * inside a 66 dp tall slot, a shadow box and a clickable face box. The red and green tones choose
 * their own colours whatever the value of active. For the plain tone, active swaps the translucent
 * white face for the primary text colour.
 */
@Composable
fun renderCallButton(
    icon: String,
    label: String,
    tone: CallButtonTone = CallButtonTone.Plain,
    active: Boolean = false,
    onClick: () -> Unit
) {
    // The click uses this source with indication set to null, so the pressed state feeds only the
    // lift below and no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val (faceColor, shadowColor) = if (tone == CallButtonTone.Red) {
        Pair(ColorPalette.red, Color(0xFF6B1F33))
    } else if (tone == CallButtonTone.Green) {
        Pair(ColorPalette.green, Color(0xFF4F8A3A))
    } else if (active) {
        Pair(ColorPalette.textPrimary, Color(0x73000000))
    } else {
        Pair(Color.White.copy(alpha = 0.14f), Color(0x73000000))
    }
    // Кнопка «нажимается»: верхний слой опускается к тени.
    val lift = if (pressed) 2.dp else 4.dp
    Column(Modifier.width(82.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(62.dp, 66.dp)) {
            Box(
                Modifier
                    .offset(y = 4.dp)
                    .size(62.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(shadowColor, RectangleShape)
            )
            Box(
                Modifier
                    .offset(y = 4.dp - lift)
                    .size(62.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(faceColor, RectangleShape)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                // The icon is black on the green tone or an active face and white otherwise, so it
                // stays visible against the lighter backgrounds.
                AppIcon(
                    icon,
                    28.dp,
                    tint = if (tone != CallButtonTone.Green && !active) Color.White else Color.Black
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            label,
            maxLines = 1,
            style = AppTextStyles.body.copy(color = ColorPalette.textPrimary, fontSize = 11.sp, textAlign = TextAlign.Center)
        )
    }
}

/**
 * Full-screen call layout. While it is composed, the window may show over the lock screen and wake
 * the display, and the host view keeps the screen on. Both are undone on dispose. Back and the
 * down arrow minimize the call except while it is ringing in or has ended.
 */
@Composable
fun renderActiveCall(vm: MainViewModel, view: CallView) {
    val strings = LocalStrings.current
    val user = vm.getState()?.user
    val userId = user?.id ?: -1
    val info = view.info
    val peers = NotificationHelper.joinedPeers(info, userId)
    val since = rememberElapsedSeconds(view.since)
    val launchCall = rememberCallLauncher()
    val activity = LocalContext.current as? Activity
    DisposableEffect(Unit) {
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        onDispose {
            activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }
    val hostView = LocalView.current
    DisposableEffect(Unit) {
        hostView.keepScreenOn = true
        onDispose { hostView.keepScreenOn = false }
    }
    val phase = view.phase
    // When this handler is disabled, during Incoming or Ended, back goes on to whatever handler
    // comes next rather than minimizing.
    BackHandler(phase != CallStatus.Incoming && phase != CallStatus.Ended) {
        CallManager.setMinimized(true)
    }
    // Connecting counts as in-call, so the grid and the mic-off badge already show while media is
    // still being set up.
    val active = phase == CallStatus.Active || phase == CallStatus.Connecting
    // В разговоре один на один полноэкранно показываем собеседника, своё видео -- картинка в картинке.
    val peer = if (!info.group && peers.size == 1) peers[0] else null
    val remoteTrack = peer?.takeIf { it.cam }?.let { view.remoteVideo[it.user.userId] }
    // The grid needs at least one joined peer. Until then a group call shows the centred title
    // layout, so a lone caller sees no grid holding only themselves.
    val showGrid = active && info.group && peers.isNotEmpty()
    val localTrack = CallManager.getVideoTrack()
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF29366F), Color(0xFF10131F), Color.Black)))
            // Касания не проходят сквозь экран звонка.
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        if (remoteTrack != null) {
            renderVideoTrack(
                track = remoteTrack,
                mirrored = false,
                modifier = Modifier.fillMaxSize()
            )
        }
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            Row(
                Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (phase != CallStatus.Incoming && phase != CallStatus.Ended) {
                    IconAction("ui_down", onClick = { CallManager.setMinimized(true) })
                } else {
                    // The 44 dp spacer here and the one after the title balance the row, so the
                    // weighted title stays centred whether or not the minimize action is shown.
                    Spacer(Modifier.width(44.dp))
                }
                // The title has a fixed prefix, followed by the video or audio title chosen by the
                // call type rather than by the current camera state.
                Text(
                    "\uD83D\uDD12 " + (if (info.video) strings.videoCallTitle() else strings.audioCallTitle()),
                    Modifier.weight(1f),
                    style = AppTextStyles.body.copy(color = ColorPalette.textPrimary, textAlign = TextAlign.Center)
                )
                Spacer(Modifier.width(44.dp))
            }
            if (showGrid) {
                renderParticipantGrid(
                    view,
                    peers,
                    user?.displayName ?: "",
                    user?.avatar,
                    Modifier.weight(1f),
                    strings
                )
                Text(
                    getCallStatusText(strings, view, since, userId),
                    Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    style = AppTextStyles.body.copy(
                        color = ColorPalette.textPrimary,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                Column(
                    Modifier.weight(1f).fillMaxWidth().padding(horizontal = 24.dp),
                    verticalArrangement = if (remoteTrack != null) Arrangement.Top else Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (remoteTrack == null) {
                        Box(Modifier.padding(bottom = 18.dp)) {
                            UserAvatar(
                                peer?.user?.displayName ?: view.title,
                                peer?.user?.avatar ?: view.avatar,
                                112.dp
                            )
                        }
                    }
                    Text(
                        peer?.user?.displayName ?: view.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.title.copy(fontSize = 24.sp, textAlign = TextAlign.Center)
                    )
                    // For an incoming group call, the caller's name goes under the group title. An
                    // empty string is shown when startedBy is null.
                    if (info.group && phase == CallStatus.Incoming) {
                        Text(info.startedBy?.displayName ?: "", style = AppTextStyles.body)
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        getCallStatusText(strings, view, since, userId),
                        style = AppTextStyles.body.copy(color = ColorPalette.textPrimary, fontSize = 15.sp)
                    )
                    // The mic-off badge shows only for the one-to-one peer during Active or
                    // Connecting. Group peers show their mute state on their grid tiles instead.
                    if (peer != null && !peer.mic && active) {
                        Spacer(Modifier.height(6.dp))
                        AppIcon("ui_micoff", 18.dp, tint = ColorPalette.muted)
                    }
                }
            }
            renderCallControls(view, strings, launchCall)
        }
        // The local picture-in-picture is hidden while the grid is shown, because the grid already
        // has a self tile. It is also hidden during Incoming, before the call is answered.
        if (!showGrid && view.cam && localTrack != null && phase != CallStatus.Incoming) {
            renderVideoTrack(
                track = localTrack,
                mirrored = view.front,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(top = 64.dp, end = 14.dp)
                    .size(96.dp, 128.dp)
                    .border(2.dp, Color.White.copy(alpha = 0.7f), RectangleShape),
                fit = true
            )
        }
    }
}

/**
 * Builds the bottom button row from the phase. Incoming shows decline and accept, Ended shows
 * nothing, and every other phase shows camera, flip or speaker, microphone and hang-up. launchCall
 * wraps every action that needs a device permission.
 */
@Composable
fun renderCallControls(view: CallView, strings: AppStrings, launchCall: (Boolean, () -> Unit) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xA6000000))))
            .padding(start = 8.dp, top = 14.dp, end = 8.dp, bottom = 18.dp)
            .height(92.dp),
        horizontalArrangement = if (view.phase == CallStatus.Incoming) Arrangement.SpaceAround else Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        when (view.phase) {
            CallStatus.Incoming -> {
                renderCallButton("ui_hangup", strings.decline(), CallButtonTone.Red, active = false, onClick = { CallManager.hangUp() })
                renderCallButton(
                    icon = if (!view.info.video) "ui_handset" else "ui_cam",
                    label = strings.accept(),
                    tone = CallButtonTone.Green,
                    onClick = { launchCall(view.info.video) { CallManager.accept() } }
                )
            }
            CallStatus.Ended -> Unit
            else -> {
                renderCallButton(
                    icon = if (view.cam) "ui_cam" else "ui_camoff",
                    label = strings.camera(),
                    active = view.cam,
                    onClick = {
                        if (view.cam) {
                            // Turning the camera off needs no permission, so it skips the
                            // launcher. Turning it on goes through it with video set to true.
                            CallManager.setCamera(false)
                        } else {
                            launchCall(true) { CallManager.setCamera(true) }
                        }
                    }
                )
                // The flip and speaker buttons share one slot: flip while the camera is on,
                // speaker while it is off.
                if (view.cam) {
                    renderCallButton("ui_flip", strings.flipCamera(), onClick = { CallManager.switchCamera() })
                } else {
                    renderCallButton(
                        icon = "ui_speaker",
                        label = strings.speaker(),
                        active = view.speaker,
                        onClick = { CallManager.toggleSpeaker() }
                    )
                }
                renderCallButton(
                    icon = if (view.mic) "ui_mic" else "ui_micoff",
                    label = strings.microphone(),
                    active = !view.mic,
                    onClick = { CallManager.toggleMic() }
                )
                renderCallButton("ui_hangup", strings.hangUp(), CallButtonTone.Red, active = false, onClick = { CallManager.hangUp() })
            }
        }
    }
}

/**
 * Lays out one tile per joined peer, followed by the local user's tile. There is one column for up
 * to two tiles and two columns beyond that. For example, two peers plus self make 3 tiles, which
 * gives 2 columns and rows of 2 and 1. Four tiles give two full rows. Every row takes an equal
 * share of the height.
 */
@Composable
fun renderParticipantGrid(
    view: CallView,
    peers: ArrayList<CallPeer>,
    title: String,
    avatar: String?,
    modifier: Modifier,
    strings: AppStrings
) {
    val peerTiles = peers.map {
        Tile(
            id = it.user.userId,
            name = it.user.displayName,
            avatar = it.user.avatar,
            track = view.remoteVideo[it.user.userId],
            mic = it.mic,
            cam = it.cam,
            self = false,
            connected = view.linked[it.user.userId] != false
        )
    }
    // The self tile uses id -1 and the local camera track from CallManager, and it is always
    // marked connected.
    val selfTile = Tile(
        id = -1,
        name = title,
        avatar = avatar,
        track = CallManager.getVideoTrack(),
        mic = view.mic,
        cam = view.cam,
        self = true,
        connected = true
    )
    val tiles = peerTiles + selfTile
    val columns = if (tiles.size <= 2) 1 else 2
    Column(
        modifier = modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        tiles.chunked(columns).forEach { row ->
            Row(
                Modifier.weight(1f).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { tile ->
                    Box(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(16.dp))
                            .background(ColorPalette.surface, RectangleShape)
                    ) {
                        val track = tile.track
                        // A tile shows video only when the flag says the camera is on and a track
                        // exists. Otherwise it shows the avatar, so a stale track is never drawn
                        // after the camera is switched off.
                        if (tile.cam && track != null) {
                            renderVideoTrack(
                                track = track,
                                mirrored = tile.self && view.front,
                                modifier = Modifier.fillMaxSize()
                            )
                        } else {
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                UserAvatar(tile.name, tile.avatar, 64.dp)
                            }
                        }
                        Row(
                            Modifier.align(Alignment.BottomStart).padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (!tile.mic) {
                                AppIcon("ui_micoff", 12.dp, tint = ColorPalette.muted)
                                Spacer(Modifier.width(4.dp))
                            }
                            Text(
                                if (tile.self) strings.you() else tile.name,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTextStyles.body.copy(color = ColorPalette.textPrimary, fontSize = 12.sp)
                            )
                            // A peer whose link is down gets a trailing marker after its name.
                            if (!tile.connected) {
                                Text(" \u2026", style = AppTextStyles.body.copy(fontSize = 12.sp))
                            }
                        }
                    }
                }
                // Неполный ряд добиваем пустым местом, чтобы плитки не растягивались.
                if (row.size < columns) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Hosts a SurfaceViewRenderer sharing CallManager's EGL context and feeds it one VideoTrack. fit
 * chooses aspect-fit, which letterboxes, over aspect-fill, which crops. The renderer is released
 * when the AndroidView is released. Mirroring is reapplied on every update, so it follows changes
 * to mirrored without recreating the view.
 */
@Composable
fun renderVideoTrack(track: VideoTrack, mirrored: Boolean, modifier: Modifier, fit: Boolean = false) {
    // Рендерер создаётся в AndroidView и хранится здесь, чтобы подключить к нему трек.
    val rendererHolder = remember { mutableStateOf<SurfaceViewRenderer?>(null) }
    AndroidView(
        factory = { context ->
            SurfaceViewRenderer(context).also {
                it.init(CallManager.getEglContext(), null)
                it.setScalingType(
                    if (fit) RendererCommon.ScalingType.SCALE_ASPECT_FIT else RendererCommon.ScalingType.SCALE_ASPECT_FILL
                )
                // Writing the state triggers a recomposition. That recomposition keys the effect
                // below to the new renderer, and the effect attaches the track.
                rendererHolder.value = it
            }
        },
        modifier = modifier,
        onRelease = { it.release() },
        update = { it.setMirror(mirrored) }
    )
    val renderer = rendererHolder.value
    // Keyed on both values, so a new track or a new renderer detaches the old pairing in onDispose
    // before adding the new sink.
    DisposableEffect(track, renderer) {
        if (renderer != null) {
            track.addSink(renderer)
        }
        onDispose {
            if (renderer != null) {
                track.removeSink(renderer)
            }
        }
    }
}

/**
 * Checks the cases in order: Ended, Incoming and Outgoing decide on phase alone. After that, with
 * no joined peers the text is "waiting" for a group and "connecting" otherwise. Then the
 * Connecting phase, then any peer whose link is explicitly false (reconnecting), then the elapsed
 * duration. For example, an Active call with one linked peer and elapsed 75 gives
 * formatDuration(75).
 */
fun getCallStatusText(strings: AppStrings, view: CallView, elapsed: Int?, userId: Int): String {
    when {
        // A custom end text from the call state takes precedence over the generic ended string.
        view.phase == CallStatus.Ended -> return view.endText ?: strings.callEnded()
    }
    val info = view.info
    if (view.phase == CallStatus.Incoming) {
        return if (info.video) strings.incomingVideoCall() else strings.incomingAudioCall()
    }
    if (view.phase == CallStatus.Outgoing) {
        // Ringing requires both a positive max and a participant whose state is exactly "ringing".
        // Otherwise the text stays at "calling".
        val ringing = info.max > 0 && info.participants.any { it.state == "ringing" }
        return if (ringing) strings.ringing() else strings.calling()
    }
    val peers = NotificationHelper.joinedPeers(info, userId)
    val missed = peers.any { view.linked[it.user.userId] == false }
    return when {
        peers.isEmpty() -> if (info.group) strings.waitingForParticipants() else strings.connecting()
        view.phase == CallStatus.Connecting -> strings.connecting()
        missed -> strings.reconnecting()
        // A null elapsed, meaning no start time yet, falls through to "connecting" even once peers
        // are linked.
        elapsed != null -> formatDuration(elapsed)
        else -> strings.connecting()
    }
}

/**
 * Returns whole seconds since the epoch-millisecond timestamp since, refreshed about once a
 * second, or null when since is null. The loop restarts whenever since changes and stops when the
 * caller leaves composition. For example, since at 10,000 ms and now at 75,500 ms give 65,500 /
 * 1000, which is 65, because the integer division truncates.
 */
@Composable
fun rememberElapsedSeconds(since: Long?): Int? {
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(since) {
        while (true) {
            now.longValue = System.currentTimeMillis()
            delay(1000)
        }
    }
    return if (since == null) null else ((now.longValue - since) / 1000).toInt()
}

/**
 * Returns a function that runs an action once the microphone permission is granted, and the camera
 * permission too when video is true. The action runs at once if everything is already granted.
 * Otherwise it is stored and a system permission request is launched. Only one action is stored at
 * a time, so a second request before the result replaces the first.
 */
@Composable
fun rememberCallLauncher(): (Boolean, () -> Unit) -> Unit {
    val context = LocalContext.current
    // Действие, ожидающее ответа на запрос разрешений.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val action = pendingAction.value
        // The stored action is cleared before the check, so a denial drops it and a later result
        // cannot run it again.
        pendingAction.value = null
        // One denied permission is enough to skip the action. Nothing is reported back to the
        // caller in that case.
        if (result.values.all { it }) {
            action?.invoke()
        }
    }
    // Remembered against context and launcher, so the returned function stays the same instance
    // across recompositions while both are unchanged.
    return remember(context, permissionLauncher) {
        { video, action ->
            val permissions = if (video) {
                arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            } else {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
            if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                action()
            } else {
                pendingAction.value = action
                permissionLauncher.launch(permissions)
            }
        }
    }
}
