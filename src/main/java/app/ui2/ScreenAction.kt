/*
 * Packs many click handlers into one () -> Unit: the private constructor stores a case number and
 * five untyped slots, and invoke casts the slots back to concrete types for that case. Most cases
 * launch a suspend task object on the captured CoroutineScope with the view model, Compose states
 * and callbacks. Others change states directly, crop and JPEG-encode a bitmap, or create and
 * toggle an ExoPlayer. The public constructors only reorder their arguments into the slots, so a
 * caller must pair a constructor with a caseId whose casts match that order, or invoke throws
 * ClassCastException on click rather than at construction.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.image.ComposeHelpers
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import com.sybenix.app.data.Reaction
import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.Vehicle
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click action shared by several screens; [caseId] selects what is done with the captured values. */
class ScreenAction private constructor(val caseId: Int, val arg0: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            // Case 0 launches SendCodeTask with the view model, strings, done callback and
            // vehicle; launch returns at once and the task runs on the scope.
            0 -> {
                val onDone = arg3 as () -> Any?
                val vehicle = arg4 as Vehicle
                val viewModel = arg2 as MainViewModel
                val strings = arg0 as AppStrings
                val task = SendCodeTask(viewModel, strings, onDone, vehicle, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = task)
            }
            // Case 1 sends the tapped reaction's emoji for the message through sendReaction, which
            // is given the scope itself instead of a launched task.
            1 -> {
                val reaction = arg1 as Reaction
                val message = arg3 as ChatMessage
                val onReact = arg4 as Function1<*, *>
                val scope = arg0 as CoroutineScope
                val viewModel = arg2 as MainViewModel
                ChatComposables2.sendReaction(scope, viewModel, message, onReact, reaction.emoji)
            }
            // Case 2 shows the story row when one is present; with a null row it navigates to the
            // message sender's profile instead.
            2 -> {
                val row = arg1 as StoryRow?
                if (row != null) {
                    StoryRows.showStory(arg2 as MainViewModel, row, arg0 as CoroutineScope)
                } else {
                    val navigate = (arg3 as Navigator).navigate
                    val username = (arg4 as ChatMessage).sender.username
                    navigate.invoke(UserProfile(username))
                }
            }
            // Case 3 launches CreateGroupConversation with the busy flag, title state and
            // navigator.
            3 -> {
                val busy = arg0 as MutableState<Boolean>
                val title = arg3 as MutableState<String>
                val navigator = arg4 as Navigator
                val viewModel = arg2 as MainViewModel
                val task = CreateGroupConversation(viewModel, busy, title, navigator, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = task)
            }
            // Case 4 is a two-tap confirm: the first tap only sets the flag, and a tap while it is
            // set launches DeleteRuleJob; this branch never clears the flag.
            4 -> {
                val confirming = arg0 as MutableState<Boolean>
                if (!confirming.value) {
                    confirming.value = true
                } else {
                    val detail = arg4 as RuleDetail
                    val onDeleted = arg3 as () -> Any?
                    val viewModel = arg2 as MainViewModel
                    val job = DeleteRuleJob(viewModel, detail, onDeleted, null)
                    val scope = arg1 as CoroutineScope
                    scope.launch(block = job)
                }
            }
            // Case 5 launches RuleSubscribeTask with the rule detail, strings and an int state.
            5 -> {
                val detail = arg3 as RuleDetail
                val strings = arg0 as AppStrings
                val intState = arg4 as MutableIntState
                val viewModel = arg2 as MainViewModel
                val task = RuleSubscribeTask(viewModel, detail, strings, intState, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = task)
            }
            // Case 6 cuts a square around the current pan offset and passes it to the callback as
            // JPEG bytes.
            6 -> {
                val bitmap = arg2 as Bitmap
                val zoom = arg0 as FloatState
                val scale = ComposeHelpers.fitScale(bitmap, zoom)
                val factor = (arg3 as FloatState).floatValue * scale
                // Side length in bitmap pixels, capped at the shorter side: with arg0 at 900 and
                // factor 0.75 this gives 1200, which stays 1200 on a 2000x1500 bitmap because the
                // cap is 1500.
                val scaledSize = (zoom.floatValue / factor).roundToInt()
                val maxSize = min(bitmap.width, bitmap.height)
                val size = if (scaledSize > maxSize) maxSize else scaledSize
                val halfWidth = bitmap.width.toFloat() / 2.0f
                val offsetState = arg4 as MutableState<Any?>
                // The centre starts at the bitmap middle and moves opposite to the offset, scaled
                // by factor: offset (150, -75) with factor 0.75 gives centre (1000-200, 750+100) =
                // (800, 850).
                val centerX = halfWidth - (offsetState.value as Offset).x / factor
                val halfHeight = bitmap.height.toFloat() / 2.0f
                val offsetY = (offsetState.value as Offset).y
                val centerY = halfHeight - offsetY / factor
                val halfSize = size.toFloat() / 2.0f
                val x = (centerX - halfSize).roundToInt()
                // Clamping keeps the square inside the bitmap, and the size cap keeps the upper
                // bound at least 0. With size 1200, left is limited to 0..800 and top to 0..300,
                // so (200, 250) passes unchanged.
                val left = x.coerceIn(0, bitmap.width - size)

                val y = (centerY - halfSize).roundToInt()
                val top = y.coerceIn(0, bitmap.height - size)
                val bmp = Bitmap.createBitmap(bitmap, left, top, size, size)
                // Crops wider than 1024 px are scaled with filtering to 1024x1024, so the output
                // never exceeds 1024 square; smaller crops keep their size.
                val outBmp = if (size > 1024) Bitmap.createScaledBitmap(bmp, 1024, 1024, true) else bmp
                val outputStream = ByteArrayOutputStream()
                // The image is encoded as JPEG at quality 92 in memory, and the whole byte array
                // goes to the callback.
                outBmp.compress(Bitmap.CompressFormat.JPEG, 92, outputStream)
                val bytes = outputStream.toByteArray()
                val onCropped = arg1 as (ByteArray) -> Any?
                onCropped.invoke(bytes)
            }
            // Case 7 counts every tap, but it launches LikePostTask only while the captured post
            // reports not liked.
            7 -> {
                val taps = arg3 as MutableState<Int>
                taps.value = taps.value + 1
                val post = arg1 as Post
                if (!post.isLiked) {
                    val viewModel = arg2 as MainViewModel
                    val onLiked = arg4 as Function1<*, *>
                    val task = LikePostTask(viewModel, post, onLiked, null)
                    val scope = arg0 as CoroutineScope
                    scope.launch(block = task)
                }
            }
            // Case 8 closes the menu first, so it is hidden while PostDeleter is still running.
            8 -> {
                val menuShown = arg0 as MutableState<Boolean>
                menuShown.value = false
                val post = arg4 as Post
                val onDeleted = arg3 as () -> Any?
                val viewModel = arg2 as MainViewModel
                val deleter = PostDeleter(viewModel, post, onDeleted, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = deleter)
            }
            // Case 9 ignores taps while a check is running or the username is blank. Setting
            // checking before launch blocks a second concurrent check; the flag is also passed to
            // the task.
            9 -> {
                val checking = arg0 as MutableState<Boolean>
                if (!checking.value) {
                    val username = arg3 as MutableState<String>
                    if (!username.value.isBlank()) {
                        checking.value = true
                        val viewModel = arg2 as MainViewModel
                        val result = arg4 as MutableState<Boolean>
                        val task = UsernameCheckCoroutine(viewModel, username, result, checking, null)
                        val scope = arg1 as CoroutineScope
                        scope.launch(block = task)
                    }
                }
            }
            // Case 10 launches UserCardTask with the card, strings and a boolean state.
            10 -> {
                val card = arg3 as UserCard
                val strings = arg0 as AppStrings
                val state = arg4 as MutableState<Boolean>
                val viewModel = arg2 as MainViewModel
                val task = UserCardTask(viewModel, card, strings, state, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = task)
            }
            // Case 11 calls onOpen with null before launching CommentDeleteRequest for the
            // comment.
            11 -> {
                val onOpen = arg0 as (Any?) -> Any?
                onOpen.invoke(null)
                val item = arg3 as CommentItem
                val onDeleted = arg4 as Function1<*, *>
                val viewModel = arg2 as MainViewModel
                val request = CommentDeleteRequest(viewModel, item, onDeleted, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = request)
            }
            // Case 12 sets the reply target and may prefix a mention before calling b().
            12 -> {
                val focus = arg4 as Y0.p_2
                val replyTarget = arg0 as MutableState<CommentItem?>
                val item = arg1 as CommentItem
                replyTarget.value = item
                val state = (arg2 as MainViewModel).getState()
                // With a null state, myUsername is null and differs from the author's name, so the
                // mention is added.
                val myUsername = state?.user?.username
                val authorUsername = item.author.username

                // Prefix the reply with the author's handle unless it is the current user's own comment
                if (authorUsername != myUsername) {
                    val text = arg3 as MutableState<String>
                    val current = text.value
                    val handle = item.author.username
                    // The prefix check is case-sensitive, and it keeps an existing mention from
                    // being doubled; for example, text "hi" for author "ana" becomes "@ana hi",
                    // and a second tap leaves it unchanged.
                    val startsWith = current.startsWith("@$handle", false)
                    if (!startsWith) {
                        val previous = text.value
                        val mention = item.author.username
                        text.value = "@$mention $previous"
                    }
                }
                // Any exception from b() is swallowed; the reply target and text are already set
                // by then.
                runCatching { focus.b() }
            }
            // Case 13 loads stories through StoriesLoader2 when the profile has any. With none,
            // only the user's own profile navigates to CreateStory; other profiles do nothing.
            13 -> {
                val profile = arg0 as Profile
                if (profile.stories.count != 0) {
                    val viewModel = arg2 as MainViewModel
                    val intState = arg4 as MutableIntState
                    val loader = StoriesLoader2(viewModel, profile, intState, null)
                    val scope = arg1 as CoroutineScope
                    scope.launch(block = loader)
                } else if (profile.isSelf) {
                    (arg3 as Navigator).navigate.invoke(CreateStory)
                }
            }
            // Case 14 counts the tap and gives haptic feedback instead of running onClick only
            // when arg1 is null and the rule is not completed; otherwise onClick runs.
            14 -> {
                if ((arg1 as Boolean?) == null && !(arg2 as Rule).isCompleted) {
                    val taps = arg4 as MutableIntState
                    taps.intValue = taps.intValue + 1
                    (arg0 as View).performHapticFeedback(17)
                } else {
                    val onClick = arg3 as () -> Any?
                    onClick.invoke()
                }
            }
            // Case 15 hides the dialog, then launches ResetStateCollector with the context, view
            // model and navigator.
            15 -> {
                val dialogShown = arg0 as MutableState<Boolean>
                dialogShown.value = false
                val viewModel = arg2 as MainViewModel
                val navigator = arg4 as Navigator
                val context = arg3 as Context
                val collector = ResetStateCollector(context, viewModel, navigator, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = collector)
            }
            // Case 16 launches SaveSettingsCoroutine2 with the arg3 value, strings and a state.
            16 -> {
                val settings = arg3 as d7.x
                val strings = arg0 as AppStrings
                val state = arg4 as MutableState<Any?>
                val viewModel = arg2 as MainViewModel
                val task = SaveSettingsCoroutine2(viewModel, settings, strings, state, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = task)
            }
            // Case 17 launches SaveTabLayoutJob with the strings and both states; the arg3 state
            // comes before the arg4 state.
            17 -> {
                val state = arg4 as MutableState<Any?>
                val viewModel = arg2 as MainViewModel
                val strings = arg0 as AppStrings
                val layoutState = arg3 as MutableState<Any?>
                val job = SaveTabLayoutJob(viewModel, strings, layoutState, state, null)
                val scope = arg1 as CoroutineScope
                scope.launch(block = job)
            }
            else -> {
                // Any other caseId toggles playback of the URL in arg0 and creates the player on
                // the first tap.
                val playerState = arg2 as MutableState<ExoPlayer?>
                var exoPlayer = playerState.value
                val playing = arg3 as MutableState<Boolean>
                // The player is built, given its media item and listener, and prepared once, then
                // stored in the state so later taps reuse it.
                if (exoPlayer == null) {
                    val context = arg1 as Context
                    val builder = ExoPlayer.Builder(context)
                    val built = builder.build()
                    exoPlayer = built
                    val url = arg0 as String
                    val mediaItem = MediaItem.fromUri(url)
                    exoPlayer.setMediaItem(mediaItem)
                    val progress = arg4 as FloatState
                    val listener = PlaybackStateListener(built, playing, progress)
                    exoPlayer.addListener(listener)
                    exoPlayer.prepare()
                    playerState.value = exoPlayer
                }
                // The flag is flipped directly after the call, from the tap and not from player
                // callbacks.
                if (playing.value) {
                    exoPlayer.pause()
                } else {
                    exoPlayer.play()
                }
                playing.value = !playing.value
            }
        }
    }

    /**
     * The slot order is state, scope, viewModel, callback, value; it matches cases 4 and 8.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, viewModel: MainViewModel, value: Any?, callback: () -> Any?, caseId: Int) : this(caseId, state, scope, viewModel, callback, value) {
    }

    /**
     * The slot order is strings, scope, viewModel, value, state; it matches cases 5, 10, 16 and
     * 17.
     */
    constructor(scope: CoroutineScope, viewModel: MainViewModel, value: Any?, strings: AppStrings, state: MutableState<*>, caseId: Int) : this(caseId, strings, scope, viewModel, value, state) {
    }

    /**
     * Fixed to case 13, with the slots in the order that case reads them.
     */
    constructor(profile: Profile, navigator: Navigator, scope: CoroutineScope, viewModel: MainViewModel, intState: MutableIntState) : this(13, profile, scope, viewModel, navigator, intState) {
    }

    /**
     * Fixed to case 1: scope in arg0, reaction in arg1, message in arg3 and callback in arg4.
     */
    constructor(reaction: Reaction, scope: CoroutineScope, viewModel: MainViewModel, message: ChatMessage, onReact: Function1<*, *>) : this(1, scope, reaction, viewModel, message, onReact) {
    }

    /**
     * Fixed to case 11: onOpen in arg0, comment in arg3 and deletion callback in arg4.
     */
    constructor(onOpen: Function1<*, *>, scope: CoroutineScope, viewModel: MainViewModel, item: CommentItem, onDeleted: Function1<*, *>) : this(11, onOpen, scope, viewModel, item, onDeleted) {
    }

    /**
     * Maps third to arg0 and first to arg1; for case 0, for example, the call is (scope,
     * viewModel, strings, onDone, vehicle, 0).
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, caseId: Int) : this(caseId, third, first, second, fourth, fifth) {
    }

    /**
     * Maps second to arg0, first to arg1, third to arg3 and fifth to arg4; for case 3, for
     * example, the call is (scope, busy, title, viewModel, navigator, 3).
     */
    constructor(first: Any?, second: Any?, third: Any?, viewModel: MainViewModel, fifth: Any?, caseId: Int) : this(caseId, second, first, viewModel, third, fifth) {
    }
}
