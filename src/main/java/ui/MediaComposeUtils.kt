/*
 * Helpers shared by the media and extension screens: channel mixing between 16-bit and float PCM
 * through a coefficient matrix, packing of two ints or floats into one Long, Parcel field writers,
 * Compose screens for an installed extension's WebView page and a paged extension catalog, and
 * small helpers for ASCII case, JSON codecs, decoder and camera capability queries. mixChannels
 * pulls every sample through readSample, so mixing happens in the output format's scale. Each
 * Parcel field writer wraps its payload between beginParcelField and endParcelField, which must be
 * called as a pair in that order. ExtensionCatalogScreen and loadExtensionPage share MutableState
 * holders for the list and the has-more flag: offset 0 replaces the list, and any later offset
 * appends to it.
 */
package ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.inputmethod.ExtractedText
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.composeImmediateRuntimeError
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intersect
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import audio.ChannelFormat
import audio.MixMatrix
import app.call.ApiException
import backend.ExtensionInstaller
import backend.ExtensionLists
import bytes.UnsafeCursor
import camera.CameraAccessExceptionCompat
import camera.CameraManagerCompat
import camerax.CameraUnavailableException
import camerax.InitializationException
import codec.CodecSelector
import codec.CodecUtil
import codec.DecoderQueryException
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.CatalogResponse
import com.sybenix.app.data.MediaItem
import common.stableCopy
import compat.PerformancePoints
import components.AppButton
import components.BodyStyle
import components.BottomBarHeight
import components.ButtonVariant
import components.ConfirmDialog
import components.ErrorState
import components.LoadMoreEffect
import app.ui2.LocalStrings
import components.LocalToaster
import components.RemoteImage
import components.ScreenBackground
import components.TitleStyle
import components.catalogEntries
import components.createExtensionWebView
import geometry.Packing
import icons.AppIcon
import java.nio.ByteBuffer
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import lazylayout.MeasuredItem
import media.Format
import media.FormatBuilder
import media.MimeTypes
import overlay.OverlayHostState
import overlay.OverlayModel
import overlay.OverlayPointerKey
import overlay.OverlayPopup
import overlay.VisibleOverlay
import overlay.handleOverlayPointer
import popup.PopupSpec
import util.Util
import app.main.MainViewModel

@Volatile
@JvmField
var _cached: Rule2? = null

/** True when both packed floats hold the unspecified (NaN) marker. */
fun isPackedUnspecified(value: Long): Boolean =
    (value and 0x7fffffff7fffffffL) == 0x7fc000007fc00000L

/**
 * Input and output are interleaved frames, and both buffers advance by one frame per iteration.
 * Each output sample is the sum over input channels of coefficient times sample, then clamped. For
 * example, with stereo in, mono out and coefficients [0.5, 0.5], each output sample is 0.5*L +
 * 0.5*R. With accumulate set, the existing output samples are added in instead of being
 * overwritten.
 */
fun mixChannels(
    input: ByteBuffer,
    inputFormat: ChannelFormat,
    buffer: ByteBuffer,
    outputFormat: ChannelFormat,
    mixingMatrix: MixMatrix,
    frameCount: Int,
    accumulate: Boolean
) {
    // Encoding 2 is 16-bit PCM, anything else is read as float.
    val inputIsShort = inputFormat.encoding == 2
    val outputIsShort = outputFormat.encoding == 2
    val inputChannelCount = mixingMatrix.inputChannelCount
    // Scratch frames are allocated once and reused for every frame, so memory does not grow with
    // frameCount.
    val inputFrame = FloatArray(inputChannelCount)
    val outputChannelCount = mixingMatrix.outputChannelCount
    val outputFrame = FloatArray(outputChannelCount)
    for (i in 0 until frameCount) {
        if (accumulate) {
            // if accumulate, pre-load the output frame to accumulate output into
            val position = buffer.position()
            for (j in 0 until outputChannelCount) {
                // The existing output is read in its own format and scale, so it can be added
                // directly to the mixed values.
                outputFrame[j] = readSample(buffer, outputIsShort, outputIsShort)
            }
            buffer.position(position)
        }
        for (frameBuffer_id in 0 until inputChannelCount) {
            // Input samples are converted to the output's scale at this point. A 16-bit input
            // mixed into float output arrives in [-1, 1], and a float input mixed into 16-bit
            // output arrives in short range.
            inputFrame[frameBuffer_id] = readSample(input, inputIsShort, outputIsShort)
        }
        for (out in 0 until outputChannelCount) {
            for (`in` in 0 until inputChannelCount) {
                // Coefficients are stored row by row, one row per input channel. With 2 inputs and
                // 6 outputs, input 1 to output 2 reads index 1*6+2 = 8.
                val x = `in` * outputChannelCount + out
                outputFrame[out] = mixingMatrix.coefficients[x] * inputFrame[`in`] + outputFrame[out]
            }
            if (outputIsShort) {
                // The bounds passed to Util.constrainValue are the 16-bit range, and the value is
                // then truncated toward zero by toInt.
                buffer.putShort(Util.constrainValue(outputFrame[out], -32768f, 32767f).toInt().toShort())
            } else {
                buffer.putFloat(Util.constrainValue(outputFrame[out], -1f, 1f))
            }
            // The slot is cleared once written, so the next frame starts from zero unless
            // accumulate pre-loads it again.
            outputFrame[out] = 0f
        }
    }
}

/**
 * packedSize holds two 32-bit halves. Vertical orientation takes the low half and horizontal takes
 * the high half.
 */
fun mainAxisSize(item: MeasuredItem, orientation: Orientation): Int =
    (if (orientation == Orientation.Vertical) item.packedSize and 0xFFFFFFFFL else item.packedSize shr 32).toInt()

/**
 * The bit for slot i in pushedIntMask records that the top operation's argument i is filled, so
 * pushing the same slot twice is an error. The top operation's ints occupy the last `ints` entries
 * of intArgs. With intArgsSize 10, 3 ints and i = 1, the value goes to index 8.
 */
fun pushIntArgument(d: Operations, i: Int, v: Int) {
    val bit = 1 shl i
    if (d.pushedIntMask and bit != 0) {
        composeImmediateRuntimeError("Already pushed argument ${d.peekOperation().intParamName(i)}")
    }
    d.pushedIntMask = bit or d.pushedIntMask
    val ap = d.intArgsSize - d.peekOperation().ints
    d.intArgs[ap + i] = v
}

/**
 * Same scheme as pushIntArgument, but it uses the object mask and the tail of objectArgs. With
 * objectArgsSize 4, 2 objects and i = 0, the value goes to index 2.
 */
fun pushObjectArgument(d: Operations, i: Int, v: Any?) {
    val bit = 1 shl i
    if (d.pushedObjectMask and bit != 0) {
        composeImmediateRuntimeError("Already pushed argument ${d.peekOperation().objectParamName(i)}")
    }
    d.pushedObjectMask = bit or d.pushedObjectMask
    val ap = d.objectArgsSize - d.peekOperation().objects
    d.objectArgs[ap + i] = v
}

/**
 * Runs [block] on [receiver] without dispatching and completes [coroutine] with its result,
 * or returns [COROUTINE_SUSPENDED] when the block or its children are still running.
 */
fun <T> startUndispatchedOrReturn(
    coroutine: ScopeCoroutine<T>,
    receiver: ScopeCoroutine<T>,
    block: suspend ScopeCoroutine<T>.() -> T,
): Any? {
    val result: Any? = try {
        // The block starts on the current thread with no dispatcher hop, and coroutine serves as
        // its completion. A synchronous throw is turned into a CompletedExceptionally state
        // instead of escaping.
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    // A suspended block completes later through coroutine's own resumption, so the caller must
    // suspend as well.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // Moves the job toward completion with the result. Running children keep it in a waiting
    // state, and the caller suspends until they finish.
    val state = coroutine.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure recorded either by the catch above or by the job is rethrown to the caller here.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * Turns an ARGB color int into a CSS-style string. Locale.US keeps the decimal point a dot, and
 * alpha is scaled from 0..255 to 0..1 with three decimals. For example, 0x80FF0000 gives
 * rgba(255,0,0,0.502).
 */
val Int.colorToRgbaString: String
    get() = String.format(
        Locale.US,
        "rgba(%d,%d,%d,%.3f)",
        Color.red(this),
        Color.green(this),
        Color.blue(this),
        Color.alpha(this) / 255.0
    )

/**
 * Returns the same instance when there is no A to Z character. Only ASCII letters change, so
 * characters such as non-ASCII letters stay as they are.
 */
fun String.toAsciiLowerCase(): String {
    // Only copy the string once an uppercase ASCII letter is found.
    for (i in indices) {
        val c = this[i]
        if (c in 'A'..'Z') {
            val charArray = toCharArray()
            // Scanning resumes at i because every earlier character was already checked and needs
            // no change.
            for (j in i until charArray.size) {
                val cj = charArray[j]
                if (cj in 'A'..'Z') {
                    // Flipping bit 0x20 switches the ASCII case: 'A' (0x41) becomes 'a' (0x61).
                    charArray[j] = (cj.code xor 0x20).toChar()
                }
            }
            return charArray.concatToString()
        }
    }
    return this
}

/**
 * Splits the value into its high and low 32-bit halves and hands them to Packing.pack in that
 * order.
 */
fun canonicalizePacked(value: Long): Long =
    Packing.pack((value shr 32).toInt(), (value and 0xFFFFFFFFL).toInt())

/**
 * Mirror of toAsciiLowerCase. It returns the same instance when there is no a to z character and
 * flips bit 0x20 only on lowercase ASCII letters.
 */
fun String.toAsciiUpperCase(): String {
    // Only copy the string once a lowercase ASCII letter is found.
    for (i in indices) {
        val c = this[i]
        if (c in 'a'..'z') {
            val charArray = toCharArray()
            for (j in i until charArray.size) {
                val cj = charArray[j]
                if (cj in 'a'..'z') {
                    charArray[j] = (cj.code xor 0x20).toChar()
                }
            }
            return charArray.concatToString()
        }
    }
    return this
}

/** XORs every byte the cursor can reach with the repeating [key]. */
fun xor(cursor: UnsafeCursor, key: ByteArray) {
    // An empty key makes the modulo below throw ArithmeticException as soon as a segment has any
    // bytes.
    val keyLength = key.size
    // The key index carries across segments, so the key continues where the previous segment
    // stopped. With a 3-byte key and a 5-byte first segment, the next segment starts at key[2].
    var i = 0
    do {
        val segment = cursor.data
        var j = cursor.start
        val end = cursor.end
        if (segment != null) {
            while (j < end) {
                // The index is wrapped before use, so the key repeats over any number of bytes.
                i %= keyLength
                segment[j] = (segment[j].toInt() xor key[i].toInt()).toByte()
                j++
                i++
            }
        }
        // Advance the cursor to the next segment.
        if (cursor.offset == cursor.buffer!!.size) {
            throw IllegalStateException("no more bytes")
        }
        // An offset of -1 means the cursor is not yet on a segment, so the next seek goes to 0.
        // Otherwise it moves just past the segment that was processed. The loop ends when seek
        // returns -1.
        val offset = cursor.offset
    } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
}

/** Converts a value read as an unsigned 64-bit integer to a double. */
fun unsignedToDouble(value: Long): Double = (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)

fun Parcel.writeBundleField(
    fieldId: Int,
    value: Bundle?,
) {
    // A null value writes nothing at all, not even the header, so a reader sees the field as
    // absent.
    if (value == null) return
    // The payload must be written between beginParcelField and endParcelField so the size
    // placeholder covers exactly the payload bytes.
    val startPosition = beginParcelField(this, fieldId)
    writeBundle(value)
    endParcelField(this, startPosition)
}

fun Parcel.writeByteArrayField(
    fieldId: Int,
    value: ByteArray?,
) {
    // Null means no header and no payload, the same as the other field writers.
    if (value == null) return
    val startPosition = beginParcelField(this, fieldId)
    writeByteArray(value)
    endParcelField(this, startPosition)
}

fun Parcel.writeParcelableField(
    fieldId: Int,
    value: Parcelable?,
    parcelableFlags: Int,
) {
    // Null means no header and no payload. Otherwise the object writes itself with the given flags
    // inside the sized field.
    if (value == null) return
    val startPosition = beginParcelField(this, fieldId)
    value.writeToParcel(this, parcelableFlags)
    endParcelField(this, startPosition)
}

fun Parcel.writeStringField(
    fieldId: Int,
    value: String?,
) {
    // Null skips the field entirely, while an empty string is still written with a header.
    if (value == null) return
    val startPosition = beginParcelField(this, fieldId)
    writeString(value)
    endParcelField(this, startPosition)
}

fun Parcel.writeParcelableArrayField(
    fieldId: Int,
    value: Array<out Parcelable?>?,
    parcelableFlags: Int,
) {
    // Null skips the field. An empty array still writes a header and a count of 0.
    if (value == null) return
    val startPosition = beginParcelField(
        this,
        fieldId
    )
    val length = value.size
    // The item count comes first so that a reader knows how many item slots follow.
    writeInt(length)
    for (i in 0 until length) {
        val item = value[i]
        if (item == null) {
            // A null item is a single int 0 with no payload.
            writeInt(0)
            continue
        }
        val itemStartPosition = dataPosition()
        // This int starts as a marker and is later overwritten with the item's payload size.
        writeInt(1)
        // The marker int takes 4 bytes, and those bytes are excluded from the size written back.
        val calculatedSize = dataPosition() - itemStartPosition
        item.writeToParcel(
            this,
            parcelableFlags
        )
        val pos = dataPosition()
        setDataPosition(itemStartPosition)
        // Back-patches the marker slot with the payload length. An item that writes 12 bytes
        // leaves 12 in this slot, and the position then returns to the end.
        writeInt(pos - itemStartPosition - calculatedSize)
        setDataPosition(pos)
    }
    endParcelField(
        this,
        startPosition
    )
}

fun Parcel.writeParcelableListField(
    fieldId: Int,
    value: List<Parcelable?>?,
) {
    // Same layout as writeParcelableArrayField: a count, then per item 0 for null or a
    // back-patched byte size followed by the payload.
    if (value == null) return
    val startPosition = beginParcelField(
        this,
        fieldId
    )
    val length = value.size
    writeInt(length)
    for (i in 0 until length) {
        val item = value[i]
        if (item == null) {
            writeInt(0)
            continue
        }
        val itemStartPosition = dataPosition()
        writeInt(1)
        val calculatedSize = dataPosition() - itemStartPosition
        // Items are always written with flags 0, since this writer takes no flags parameter.
        item.writeToParcel(
            this,
            0
        )
        val pos = dataPosition()
        setDataPosition(itemStartPosition)
        writeInt(pos - itemStartPosition - calculatedSize)
        setDataPosition(pos)
    }
    endParcelField(
        this,
        startPosition
    )
}

/** Writes the field header and a size placeholder; returns the position right after them. */
fun beginParcelField(parcel: Parcel, fieldId: Int): Int {
    // The upper 16 bits are all ones and fieldId sits in the low 16 bits. For example, fieldId 3
    // gives 0xFFFF0003. Id bits above 16 merge into the ones and are lost.
    val size = -0x10000 or fieldId
    parcel.writeInt(size)
    // Placeholder for the payload size, which endParcelField fills in later.
    parcel.writeInt(0)
    // The returned position is the first payload byte, and endParcelField needs it to find the
    // placeholder.
    return parcel.dataPosition()
}

/** Fills in the size placeholder written by [beginParcelField]. */
fun endParcelField(
    parcel: Parcel,
    startPosition: Int,
) {
    val endPosition = parcel.dataPosition()
    // The placeholder sits in the 4 bytes just before startPosition.
    parcel.setDataPosition(startPosition - 4)
    // For example, a payload from 108 to 140 stores 32 at position 104.
    val size = endPosition - startPosition
    parcel.writeInt(size)
    // Restores the end position so later writes append after the field.
    parcel.setDataPosition(endPosition)
}

/**
 * Writes two 16-bit values packed into a single integer.
 */
fun Parcel.writeIntPair(
    val1i: Int,
    val2i: Int,
) {
    // val2 fills the upper 16 bits and val1 the lower ones. For example, (3, 5) gives 0x00050003.
    // val1 must fit in 16 bits and be non-negative, or its high bits overlap val2.
    writeInt(val1i or (val2i shl 16))
}

@Composable
fun OverlayLayer(
    state: OverlayHostState,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    spec: PopupSpec,
) {
    val content = state.current.value
    // Nothing is drawn unless the host currently holds a VisibleOverlay.
    if (content !is VisibleOverlay) return
    // The model is rebuilt only when a different content object arrives, not on every
    // recomposition.
    val model = remember(content) { OverlayModel(stableCopy(content.entries)) }
    OverlayPopup(model, onDismiss, spec)
}

@Composable
fun OverlayBox(
    state: OverlayHostState,
    onDismiss: () -> Unit,
    spec: PopupSpec,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = if (enabled) modifier.pointerInput(OverlayPointerKey) { handleOverlayPointer(state) } else modifier,
        propagateMinConstraints = true,
    ) {
        content()
        // The overlay is emitted after content, so it draws above it inside the Box.
        OverlayLayer(state, onDismiss, spec = spec)
    }
}

@Composable
fun ExtensionDetailScreen(vm: MainViewModel, id: String, extName: String?, visible: Boolean) {
    val strings = LocalStrings.current
    // If the extension is not installed, the screen renders nothing.
    val extension = vm.appState?.installedExtensions?.firstOrNull { it.id == id } ?: return
    // The WebView is created once per url, so it reads the latest extension through this state
    // holder instead of a captured value.
    val currentExtension = rememberUpdatedState(extension)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on id and version, so installing a new version resets the url and the failure flag.
    // The effect below then loads the page again.
    var pageUrl by remember(id, extension.version) { mutableStateOf<String?>(null) }
    var loadFailed by remember(id, extension.version) { mutableStateOf(false) }
    var webView by remember { mutableStateOf<WebView?>(null) }
    var pendingConfirm by remember { mutableStateOf<Pair<String, CompletableDeferred<Boolean>>?>(null) }
    // Asks the user through the confirm dialog and suspends until it is answered.
    val confirm = remember<suspend (String) -> Boolean> {
        { message ->
            val result = CompletableDeferred<Boolean>()
            pendingConfirm = message to result
            result.await()
        }
    }

    LaunchedEffect(id, extension.version) {
        val url = vm.prepareExtensionPage(context, extension)
        // A null url from prepareExtensionPage is treated as a load failure and shows the error
        // state.
        if (url != null) pageUrl = url else loadFailed = true
    }

    // The effect reruns when the WebView is first assigned, so the initial visibility is applied
    // to it too.
    LaunchedEffect(visible, webView) {
        val view = webView ?: return@LaunchedEffect
        if (visible) view.onResume() else view.onPause()
    }

    DisposableEffect(Unit) {
        onDispose {
            webView = null
            // Leaving the screen answers any open confirm with false, so a suspended caller does
            // not wait forever.
            pendingConfirm?.second?.complete(false)
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .imePadding()
            .statusBarsPadding()
            .padding(bottom = BottomBarHeight)
    ) {
        val url = pageUrl
        if (url != null) {
            // A new url creates a fresh AndroidView, and the old view is destroyed through
            // onRelease.
            key(url) {
                AndroidView(
                    factory = { viewContext ->
                        createExtensionWebView(viewContext, scope, id, vm, extName, confirm, url, currentExtension)
                            .also { webView = it }
                    },
                    modifier = Modifier.fillMaxSize().semantics { contentDescription = extName ?: extension.id },
                    onReset = null,
                    onRelease = { it.destroy() },
                )
            }
        } else if (loadFailed) {
            val language = vm.settings.language
            ErrorState(extension.name.resolve(language), strings.extensionLoadFailed, extension.icon)
        }
    }

    // Confirming and dismissing both complete the deferred value before clearing the state, so
    // exactly one answer is delivered.
    pendingConfirm?.let { (message, result) ->
        ConfirmDialog(
            vm,
            message,
            onConfirm = { confirmed ->
                result.complete(confirmed)
                pendingConfirm = null
            },
            onDismiss = {
                result.complete(false)
                pendingConfirm = null
            },
        )
    }
}

@Composable
fun ExtensionCatalogScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val toaster = LocalToaster.current
    val scope = rememberCoroutineScope()
    val installer = ExtensionInstaller(LocalContext.current)
    val state = vm.appState
    // Stays null until app state is available. Otherwise it merges the configured sources with the
    // ids of installed extensions.
    val installedIds = if (state != null) {
        ExtensionLists.merge(state.settings.extensionSources, ExtensionLists.installedIds(state.installedExtensions))
    } else {
        null
    }
    val extensions = remember { mutableStateOf<List<CatalogExtension>?>(null) }
    val hasMore = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<CatalogExtension?>(null) }
    val listState = rememberLazyListState()

    // Loads the first page once, and offset 0 replaces any existing list.
    LaunchedEffect(Unit) {
        vm.loadExtensionPage(extensions, hasMore, 0)
    }

    // The current list size is the next offset, so each further page is appended after the items
    // already loaded.
    LoadMoreEffect(
        listState,
        extensions.value?.size ?: 0,
        hasMore.value,
        onLoadMore = { vm.loadExtensionPage(extensions, hasMore, extensions.value?.size ?: 0) },
    )

    val language = vm.settings.language
    LazyColumn(
        modifier = Modifier.statusBarsPadding(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 32.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        catalogEntries(vm, strings, extensions, language, installedIds, toaster, scope, installer, selected)
    }
}

/**
 * Loads one catalog page starting at [offset]; falls back to the cached response when the
 * request failed without a status code.
 */
suspend fun MainViewModel.loadExtensionPage(
    extensions: MutableState<List<CatalogExtension>?>,
    hasMore: MutableState<Boolean>,
    offset: Int,
) {
    // The page size is fixed at 50, and the same path and query form the cache key.
    val pathAndQuery = "/extensions?offset=$offset&limit=50"
    var response: CatalogResponse? = null
    try {
        val json = api.request("GET", pathAndQuery, null)
        // Raw JSON is cached before decoding so that a later offline call can reuse it. Only
        // ApiException is caught, so a decode error here propagates.
        cacheResponse("get:$pathAndQuery", json)
        setOnline(true)
        response = api.json.decodeFromString(CatalogResponse.serializer(), json)
    } catch (error: ApiException) {
        // A nonzero status means the server answered. The error is handled and the list is left
        // unchanged. Status 0 falls back to the cached page.
        if (error.statusCode != 0) {
            handleError(error)
        } else {
            val cached = cachedResponse("get:$pathAndQuery", false)
            if (cached != null) {
                // A cached page that fails to decode is treated as no response.
                response = runCatching { api.json.decodeFromString(CatalogResponse.serializer(), cached) }.getOrNull()
            }
        }
    }
    val result = response
    if (result != null) {
        val page = result.extensions
        // Offset 0 replaces the list and any later offset appends. When the request fails and no
        // cache is available, both states stay unchanged.
        extensions.value = if (offset > 0) (extensions.value ?: emptyList()) + page else page
        // A full page means more may exist. Exactly 50 remaining items therefore cost one extra
        // request that returns an empty page and clears the flag.
        hasMore.value = page.size >= 50
    }
}

/**
 * first goes in the high 32 bits. second is masked so a negative value does not sign-extend over
 * them. For example, (1, -1) gives 0x00000001FFFFFFFF.
 */
fun packInts(first: Int, second: Int): Long = (second.toLong() and 0xFFFFFFFFL) or (first.toLong() shl 32)

fun packFloats(first: Float, second: Float): Long {
    // Raw bits are used, so NaN payloads and negative zero survive packing.
    val high = first.toRawBits().toLong()
    return (second.toRawBits().toLong() and 0xFFFFFFFFL) or (high shl 32)
}

@Composable
fun HiddenMediaCover(
    vm: MainViewModel,
    media: MediaItem,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    revealed: Boolean = false,
) {
    val strings = LocalStrings.current
    val onReveal: () -> Unit = { media.reveal() }
    val interactionSource = remember { MutableInteractionSource() }
    val background = modifier.fillMaxSize().background(ComposeColor(0xFF0B0C12))
    Box(
        if (!revealed) {
            background.clickable(interactionSource = interactionSource, indication = null, onClick = onReveal)
        } else {
            background
        }
    ) {
        // The poster is drawn first, and the message column is drawn centered on top of it.
        RemoteImage(vm.imageUrl(media.posterPath), Modifier.fillMaxSize(), contentScale)
        Column(
            modifier = Modifier.align(Alignment.Center).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppIcon("ui_eye", 28.dp)
            Text(
                strings.hiddenMediaTitle,
                textAlign = TextAlign.Center,
                style = TitleStyle.copy(color = ComposeColor.White),
            )
            Text(
                strings.hiddenMediaMessage,
                modifier = Modifier.widthIn(max = 260.dp),
                textAlign = TextAlign.Center,
                style = BodyStyle.copy(color = ComposeColor.White.copy(alpha = 0.8f)),
            )
            AppButton(strings.showMedia, Modifier.padding(top = 4.dp), ButtonVariant.Ghost, onReveal)
        }
    }
}

/** Launches [block] unless another task is already marked in [running]. */
fun runExclusive(scope: CoroutineScope, running: MutableState<String?>, key: String, block: suspend () -> Unit) {
    // A single slot guards the task: any running key blocks new ones, whatever the key is.
    if (running.value != null) return
    // The key is set before launching, so a second call made before the coroutine starts is
    // already rejected.
    running.value = key
    scope.launch {
        try {
            block()
        } finally {
            // The slot is cleared in finally, so it is freed on success, failure or cancellation.
            running.value = null
        }
    }
}

fun replaceCatalogExtension(extensions: MutableState<List<CatalogExtension>?>, extension: CatalogExtension) {
    // A null list stays null. Every item whose id matches is replaced, and the order is kept.
    extensions.value = extensions.value?.map { if (it.id == extension.id) extension else it }
}

fun toExtractedText(value: TextFieldValue): ExtractedText {
    val text = ExtractedText()
    val content = value.text
    text.text = content
    text.startOffset = 0
    text.partialEndOffset = content.length
    // A partialStartOffset of -1 reports that the whole text is given, not a changed range.
    text.partialStartOffset = -1
    // min and max normalize a reversed selection, so the start is never greater than the end.
    text.selectionStart = value.selection.min
    text.selectionEnd = value.selection.max
    // Text with no newline is flagged single-line.
    text.flags = if (!value.text.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
    return text
}

fun Encoder.requireJsonEncoder() {
    // Only checks the type and throws when the encoder is not a JsonEncoder. The cast result is
    // discarded.
    this as? JsonEncoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + this::class
    )
}

/**
 * Returns the decoder cast to JsonDecoder, or throws with the actual decoder class in the message.
 */
fun Decoder.asJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + this::class
    )

fun canMix(format: ChannelFormat): Boolean {
    // -1 marks an unknown sample rate or channel count, and unknown values cannot be mixed.
    if (format.sampleRate == -1) return false
    if (format.channelCount == -1) return false
    // mixChannels reads encoding 2 as 16-bit and reads other encodings, here only 4, as float.
    return format.encoding == 2 || format.encoding == 4
}

fun <T> encodeNullableValue(encoder: Encoder, serializer: KSerializer<T>, value: T) {
    // A nullable descriptor means the serializer handles null itself. Otherwise null is written
    // through encodeNull and non-null values are delegated.
    if (serializer.descriptor.isNullable) {
        encoder.encodeSerializableValue(serializer, value)
        return
    }
    if (value == null) {
        encoder.encodeNull()
        return
    }
    encoder.encodeSerializableValue(serializer, value)
}

fun equalsIgnoreAsciiCase(first: String, second: String): Boolean {
    val length = first.length
    // Same instance is equal. Strings of different lengths can never match.
    if (first === second) return true
    if (length != second.length) return false
    for (i in 0 until length) {
        val c1 = first[i]
        val c2 = second[i]
        if (c1 != c2) {
            // Offset from 'a' after folding to lowercase; only letters may differ by case.
            val folded = ((c1.code or 0x20) - 97).toChar()
            // Values of 26 or more are not letters, so the characters really differ. For example,
            // '@' and '`' both fold to 0x60, giving -1, which as a Char is 0xFFFF, so the result
            // is false.
            if (folded >= '\u001a' || folded != ((c2.code or 0x20) - 97).toChar()) {
                return false
            }
        }
    }
    return true
}

/**
 * Returns 2 when an H.264 decoder covers the target performance point, 1 when decoders
 * report performance points but none covers it, and 0 otherwise.
 */
fun h264PerformancePointSupport(secure: Boolean): Int {
    try {
        val builder = FormatBuilder()
        // The MIME type is normalized before building the format used for the decoder query.
        builder.sampleMimeType = MimeTypes.normalize("video/avc")
        val format = Format(builder)
        if (format.sampleMimeType != null) {
            val decoders = CodecUtil.getDecoderInfos(CodecSelector.DEFAULT, format, secure, false)
            for (i in 0 until decoders.size) {
                val capabilities = decoders[i].capabilities
                if (capabilities != null && capabilities.videoCapabilities != null) {
                    val points = capabilities.videoCapabilities.supportedPerformancePoints
                    // The first decoder with a non-empty list of performance points decides the
                    // result, and later decoders are not checked.
                    if (points != null && points.isNotEmpty()) {
                        // Must run before target() is read.
                        PerformancePoints.ensureAvailable()
                        val target = PerformancePoints.target()
                        for (j in points.indices) {
                            if (points[j].covers(target)) {
                                return 2
                            }
                        }
                        return 1
                    }
                }
            }
        }
    } catch (e: DecoderQueryException) {
    }
    return 0
}

/**
 * Output order is fixed as IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE. For example, flags 5 gives
 * "IMAGE_CAPTURE|PREVIEW", and 0 gives an empty string.
 */
fun captureTypesToString(flags: Int): String {
    val names = ArrayList<String>()
    if (flags and 4 != 0) {
        names.add("IMAGE_CAPTURE")
    }
    if (flags and 1 != 0) {
        names.add("PREVIEW")
    }
    if (flags and 2 != 0) {
        names.add("VIDEO_CAPTURE")
    }
    return names.joinToString("|")
}

@Suppress("UNCHECKED_CAST")
fun <T> javaClassOf(container: ClassBasedDeclarationContainer): Class<T> = container.jClass as Class<T>

fun KClass<*>.boxedJavaClass(): Class<*> {
    // Any KClass that is not a ClassReference makes this cast throw ClassCastException.
    val jClass = (this as ClassReference).jClass
    // Primitive classes map to their wrapper types. For example, Int::class gives
    // java.lang.Integer, and non-primitive classes are returned unchanged.
    if (jClass.isPrimitive) {
        when (jClass.name) {
            "double" -> return java.lang.Double::class.java
            "int" -> return java.lang.Integer::class.java
            "byte" -> return java.lang.Byte::class.java
            "char" -> return java.lang.Character::class.java
            "long" -> return java.lang.Long::class.java
            "void" -> return java.lang.Void::class.java
            "boolean" -> return java.lang.Boolean::class.java
            "float" -> return java.lang.Float::class.java
            "short" -> return java.lang.Short::class.java
        }
    }
    return jClass
}

/**
 * Reads one sample; when the output is 16-bit the value is scaled to the short range,
 * otherwise to the float range.
 */
fun readSample(buffer: ByteBuffer, isShort: Boolean, outputIsShort: Boolean): Float {
    if (outputIsShort) {
        if (isShort) {
            return buffer.short.toFloat()
        }
        val sample = buffer.float
        // Scaling is asymmetric: -1f becomes -32768 and 1f becomes 32767. A value of 0.5f gives
        // 16383.5, which is not rounded here.
        return Util.constrainValue(sample * (if (sample < 0f) 32768 else 32767), -32768f, 32767f)
    }
    if (isShort) {
        val sample = buffer.short
        // The inverse scaling: -32768 maps to -1f and 32767 maps to 1f.
        return sample.toFloat() / (if (sample < 0) 32768 else 32767)
    }
    // A float read for float output is passed through unscaled and unclamped.
    return buffer.float
}

fun messagingPreferences(context: Context): SharedPreferences {
    val applicationContext = context.applicationContext
    // The application context is preferred so the preferences are not tied to the caller's
    // lifetime, and the file is opened private to the app.
    return (applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}

fun hasLinkAnnotations(text: AnnotatedString): Boolean {
    val length = text.text.length
    val annotations = text.annotations
    if (annotations != null) {
        for (i in 0 until annotations.size) {
            val range = annotations[i]
            // Only link annotations count, and only those whose range overlaps the text span from
            // 0 to its length.
            if (range.item is LinkAnnotation && intersect(0, length, range.start, range.end)) {
                return true
            }
        }
    }
    return false
}

@Throws(InitializationException::class)
fun isBackwardCompatibleCamera(cameraId: String, cameraManager: CameraManagerCompat): Boolean {
    // The Robolectric test fingerprint counts every camera as compatible without querying it.
    if ("robolectric" == Build.FINGERPRINT) {
        return true
    }
    val capabilities: IntArray? = try {
        cameraManager.getCameraCharacteristicsCompat(cameraId).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
    } catch (e: CameraAccessExceptionCompat) {
        // An access failure is rethrown wrapped as an initialization error.
        throw InitializationException(CameraUnavailableException(e))
    }
    // Missing capabilities count as not backward compatible.
    if (capabilities != null) {
        for (capability in capabilities) {
            if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                return true
            }
        }
    }
    return false
}

/** True when both packed floats are finite. */
fun isPackedFinite(value: Long): Boolean {
    // Each 32-bit lane becomes zero exactly when its float has an all-ones exponent, meaning
    // infinity or NaN.
    val bits = (value and 0x7f8000007f800000L) xor 0x7f8000007f800000L
    // A standard zero-lane test: the sign bit of a lane is set only when that lane is zero. For
    // example, an infinity in the high half makes its lane 0, so the mask is nonzero and the
    // result is false.
    return (bits.inv() and (bits - 0x100000001L) and -0x7fffffff80000000L) == 0L
}

/** True when the packed floats are not the unspecified (NaN) marker. */
fun isPackedSpecified(value: Long): Boolean =
    (value and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L
