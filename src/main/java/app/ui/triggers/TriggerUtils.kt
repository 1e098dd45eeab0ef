/*
 * Provides stateless helpers that the rest of the app calls directly. It covers media lookups
 * (MIME type from a media item, track type codes, rotation checks on an effect chain),
 * integer-code conversions for scheduling enums, and overflow-aware long arithmetic. It also holds
 * Compose UI for the image viewer and trigger chips, text-selection anchor math, a
 * dependency-cycle check over component specs, and small parsers. Most helpers are independent of
 * each other. createSelectionBounds builds both ends through boundaryAnchor. The composables all
 * follow one pattern: open a restart group, skip when the inputs report no change, emit layout
 * nodes with paired start and end calls, and register a restart block that re-invokes them with
 * the same arguments.
 */
package app.ui.triggers

import activity.BackEvents
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.widget.EdgeEffect
import androidx.compose.foundation.f_2
import androidx.compose.foundation.layout.FillElement
import app.main.MainViewModel
import app.main.TriggerViewModel
import app.main.ViewModelRestart
import app.sync.SupportUtils
import app.ui2.AmountFormatter
import app.ui2.CallbackAction
import app.ui2.DismissAction
import app.ui2.IconButtons
import app.ui2.Overlay
import app.ui2.PageContent
import app.ui2.PageCount
import app.ui2.PagerRestart
import app.ui2.Palette
import app.ui2.TextStyles
import app.ui2.TriggerClick
import app.ui2.TriggerRowsRestart
import app.ui2.ViewerContent
import app.ui2.ViewerState
import arrange.Arrangements
import arrange.BoxPolicies
import arrange.ColumnPolicies
import arrange.LayoutExtras
import arrange.RowPolicies
import arrange.WeightModifiers
import ui.MediaComposeUtils
import bitmaps.BitmapConfigs
import collect.EffectList
import colors.ColorShapes
import colors.Colors
import com.sybenix.app.data.Trigger
import components.ComponentNode
import components.ComponentSpec
import components.CycleDetectedException
import components.DependencySpec
import components.ProvidedKey
import components.QualifiedType
import compose.Checks
import compose.ComposeExtras
import core.NoOpAction
import core.UnmatchedCaseException
import decode.DecodeOutcome
import edge.EdgeEffectApi31
import edge.EdgeEffectBase
import effect.FrameEffect
import effect.RotationEffect
import futures.FutureBase
import futures.FutureListener
import futures.FutureWaiter
import http.HttpProtocol
import image.ImageConversions
import image.RequestEventListener
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.math.RoundingMode
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass
import lambdas.ComposableLambdas
import app.sheet.TextComposable
import media.AppViewModel
import media.FallbackCounts
import media.MimeTypeUtil
import media.TrackFormat
import misc.ComposeOutlines
import node.NodeSetters
import outline.ChatUtils
import pager.PagerStates
import app.image.ComposeHelpers
import request.ImageRequestKeys
import request.RequestOptions
import runtime.Composer
import runtime.ComposerCompanion
import runtime.NodeUpdater
import scroll.ScrollStateFactory
import scroll.ScrollStateHolder
import selection.BoundaryFunction
import selection.CurrentLineSupplier
import selection.SelectableInfo
import selection.SelectionAnchor
import selection.SelectionRange
import selection.SingleSelectionLayout
import selection.SnappedAnchorSupplier
import serial.WrappedDescriptor
import shapes.RoundedShapes
import shared.Clips
import shared.WatchedUri
import size.SizePrecision
import strings.StringOutlines
import text.StyleSpec
import text.TextLayoutInfo
import tracks.SelectedTracks
import ui.Alignments
import ui.Modifier
import ui.ModifierOps
import ui.ModifierRoot
import units.TextUnits
import widgets.WidgetKit

/**
 * The abstract hooks have no implementation here, and nothing in the companion calls them; all the
 * shown behaviour lives in companion functions that need no instance.
 */
abstract class TriggerUtils {

    abstract fun putNext(waiter: FutureWaiter?, next: FutureWaiter?)

    abstract fun putThread(waiter: FutureWaiter?, thread: Thread?)

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    /**
     * The three compare-and-set style hooks return only a Boolean; callers learn nothing else
     * about the outcome from these signatures.
     */
    abstract fun casListeners(future: FutureBase?, expect: FutureListener?, update: FutureListener?): Boolean

    abstract fun casValue(future: FutureBase?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureBase?, expect: FutureWaiter?, update: FutureWaiter?): Boolean

    abstract fun selectFor(host: String?, items: List<*>?): List<*>?

    abstract fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>?

    companion object {

        // Resolves a MIME type in this order: the item's declared type, then the content resolver
        // for content URIs, then a fixed table keyed by file extension. It returns null when the
        // item has no local configuration or nothing matches.
        @JvmStatic
        fun getMimeType(context: Context, item: AppViewModel): String? {
            val source = item.localConfiguration ?: return null
            val mimeType = source.mimeType
            if (mimeType == null) {
                val uri = source.uri
                // Content URIs are answered by the resolver alone, even if it returns null; the
                // extension table is never consulted for them.
                if (uri.scheme == "content") {
                    return context.contentResolver.getType(uri)
                }
                // A URI without a path yields null right away, because there is no extension to
                // look up.
                val path = uri.path ?: return null
                val lastIndexOf = path.lastIndexOf(".")
                // The extension needs at least one character after the last dot. "/a/photo.JPG"
                // gives "jpg", but "/a/photo." and "/a/photo" skip the table. The last dot may sit
                // in a directory name: "/dir.v2/file" gives "v2/file", which matches nothing and
                // returns null.
                if (lastIndexOf >= 0 && lastIndexOf < path.length - 1) {
                    // Lowercasing first makes the table match case-insensitively, so "PNG" and
                    // "png" both map to image/png.
                    val extension = MediaComposeUtils.toLowerAscii(path.substring(lastIndexOf + 1))
                    return when (extension) {
                        "arw", "cr2", "k25", "raw" -> "image/raw"
                        "bmp", "dib" -> "image/bmp"
                        "gif" -> "image/gif"
                        "ico" -> "image/x-icon"
                        "jfi", "jif", "jpe", "jpg", "jfif", "jpeg" -> "image/jpeg"
                        "png" -> "image/png"
                        "svg", "svgz" -> "image/svg+xml"
                        "tif", "tiff" -> "image/tiff"
                        "avif" -> "image/avif"
                        "heic" -> "image/heic"
                        "heif" -> "image/heif"
                        "webp" -> "image/webp"
                        else -> null
                    }
                }
            }
            // Only a non-null declared type, or a path whose extension check failed, reaches here;
            // in the second case mimeType is still null.
            return mimeType
        }

        @JvmStatic
        fun toKeyId(event: KeyEvent): Long {
            return WidgetKit.keyOf(event.keyCode)
        }

        @JvmStatic
        fun toIntCode(mimeType: String): Int {
            val trackType = MimeTypeUtil.trackTypeOf(mimeType)
            // Image tracks are handled like video tracks.
            return if (trackType == 4) 2 else trackType
        }

        @JvmStatic
        fun getKeyEventType(event: KeyEvent): Int {
            // The platform's ACTION_DOWN (0) becomes 2 and ACTION_UP (1) becomes 1. Every other
            // action, such as ACTION_MULTIPLE, becomes 0.
            return when (event.action) {
                0 -> 2
                1 -> 1
                else -> 0
            }
        }

        // The result is the given modifier chained with an element built from the state and false;
        // withTriggerFocusReversed differs only by passing true.
        @JvmStatic
        fun withTriggerFocus(modifier: Modifier, state: ScrollStateHolder): Modifier {
            return ModifierOps.then(modifier, f_2(state, false))
        }

        // Reads a 5-bit field starting at bit `shift`. For example, value 992 (binary 1111100000)
        // with shift 5 gives 31; bits above the field are masked off.
        @JvmStatic
        fun extractBits(value: Int, shift: Int): Int {
            return (value shr shift) and 0x1f
        }

        // Maps stored codes 0 and 1 to 1 and 2. Any other input throws with a message naming the
        // value, so a new stored code needs a branch here.
        @JvmStatic
        fun toBackoffPolicy(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(StringOutlines.concat(value, "Could not convert ", " to BackoffPolicy"))
            }
        }

        // Codes 0..4 shift up by one to 1..5, and code 5 maps to 6; everything else throws.
        @JvmStatic
        fun toNetworkType(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> {
                    // Code 5 is accepted only on API 30 and above. On older devices it throws just
                    // like an unknown code.
                    if (Build.VERSION.SDK_INT < 30 || value != 5) {
                        throw IllegalArgumentException(StringOutlines.concat(value, "Could not convert ", " to NetworkType"))
                    }
                    6
                }
            }
        }

        // Same one-step shift as toBackoffPolicy: 0 gives 1, 1 gives 2, and anything else throws.
        @JvmStatic
        fun toOutOfQuotaPolicy(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(StringOutlines.concat(value, "Could not convert ", " to OutOfQuotaPolicy"))
            }
        }

        // Codes 0..5 map to 1..6, and anything outside that range throws with the value in the
        // message.
        @JvmStatic
        fun toWorkState(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException(StringOutlines.concat(value, "Could not convert ", " to State"))
            }
        }

        // Returns the total rotation in degrees when every effect is either a rotation by a
        // multiple of 90 or a no-op for the frame size at that point. Otherwise it returns -1.
        // Example: effects [rotate 90, rotate 180] give 270; a single rotate 45 gives -1.
        @JvmStatic
        fun getValidRotation(format: TrackFormat, effects: EffectList): Float {
            // Only the half-turn parity of the format's rotation matters for the starting size. A
            // 90 or 270 degree source swaps width and height before any effect is checked.
            val normalized = format.rotationDegrees % 180
            val height = format.height
            val width = format.width
            var currentWidth = if (normalized == 0) width else height
            var currentHeight = if (normalized == 0) height else width
            var totalRotation = 0.0f
            for (index in 0 until effects.size) {
                // A null entry in the list ends the scan with -1, just as an unsupported effect
                // does.
                val effect = effects[index] as FrameEffect? ?: return -1.0f
                if (effect is RotationEffect) {
                    val degrees = effect.degrees
                    // Rotations off the 90-degree grid cannot be expressed as a plain orientation,
                    // so the whole chain is rejected.
                    if (degrees % 90.0f != 0.0f) {
                        return -1.0f
                    }
                    totalRotation += degrees
                    // After each rotation the running frame size is recomputed from the format's
                    // width and height. Later non-rotation effects are then tested against the
                    // rotated size, for example 1080x1920 after a quarter turn of 1920x1080.
                    val halfTurn = totalRotation % 180.0f
                    currentWidth = if (halfTurn == 0.0f) width else height
                    currentHeight = if (halfTurn == 0.0f) height else width
                } else if (!effect.isNoOp(currentWidth, currentHeight)) {
                    return -1.0f
                }
            }
            // Folding into one turn keeps results below 360. Negative input is kept by Kotlin's
            // remainder, so a single rotate -90 returns -90, not 270.
            val rotation = totalRotation % 360.0f
            if (rotation % 90.0f == 0.0f) {
                return rotation
            }
            return -1.0f
        }

        // Applies a pull to the edge glow and returns how much of deltaDistance was consumed.
        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                // From API 31 the platform reports the distance actually consumed, which can be
                // less than requested when the glow is releasing.
                return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            }
            EdgeEffectBase.onPull(effect, deltaDistance, displacement)
            // Older APIs have no consumption result, so the full delta is reported as consumed
            // after calling onPull.
            return deltaDistance
        }

        // Returns a scroll state holder that survives recomposition and state saving. It does this
        // by giving rememberSaveable a remembered factory and the holder's saver.
        @JvmStatic
        fun rememberTriggerStateHolder(composer: Composer): ScrollStateHolder {
            val inputs = arrayOf<Any?>()
            val saver = ScrollStateHolder.saver
            val initialChanged = composer.changed(0)
            var factory = composer.rememberedValue()
            // The factory is rebuilt on first composition, or when the composer reports a change
            // for the constant 0, and is stored in the current remembered slot.
            if (initialChanged || factory === ComposerCompanion.empty) {
                factory = ScrollStateFactory(0, 2)
                composer.updateRememberedValue(factory)
            }
            // An empty inputs array means the saved holder is never reset by input changes; only
            // the saver decides what is restored.
            @Suppress("UNCHECKED_CAST")
            return ComposeExtras.rememberSaveable(inputs, saver, factory as () -> Any?, composer, 0, 4) as ScrollStateHolder
        }

        // Multiplies two longs and clamps to Long.MAX_VALUE or Long.MIN_VALUE on overflow instead
        // of wrapping.
        @JvmStatic
        fun multiplyClamped(a: Long, b: Long): Long {
            // The leading-zero counts of a, ~a, b and ~b add up to a bound on the product's width.
            // A sum above 65 means the product fits in 64 bits. For example, a=3 and b=5 give
            // 62+0+61+0=123, so 15 is returned directly.
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(a)
            val withNotA = java.lang.Long.numberOfLeadingZeros(a.inv()) + leadingZeros
            val withB = java.lang.Long.numberOfLeadingZeros(b) + withNotA
            val total = java.lang.Long.numberOfLeadingZeros(b.inv()) + withB
            if (total > 65) {
                return a * b
            }
            // Picks the clamp value from the sign of the product. When the signs agree, (a xor b)
            // ushr 63 is 0 and the limit is MAX_VALUE. When they differ it is 1, and MAX_VALUE+1
            // wraps to MIN_VALUE.
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // A sum below 64 is overflow for certain; for example a=2^62, b=4 gives 1+0+61+0=62
            // and returns MAX_VALUE. The pair a<0 with b=MIN_VALUE is also sent to the clamp,
            // because its product wraps.
            if (!((total < 64) or ((b == Long.MIN_VALUE) and (a < 0L)))) {
                val product = a * b
                // At 64 or 65 the product may or may not fit. Dividing back by a confirms it, and
                // the a==0 test avoids dividing by zero.
                if (a == 0L || product / a == b) {
                    return product
                }
            }
            return limit
        }

        // Converts a byte count to whole frames by truncating division. For example, 4 bytes per
        // frame and 4410 bytes give 1102 frames, and the 2 leftover bytes are dropped. A zero or
        // negative frame size fails the argument check before dividing.
        @JvmStatic
        fun bytesToFrames(bytesPerFrame: Int, byteCount: Long): Long {
            val divisor = bytesPerFrame.toLong()
            Checks.checkArgument("bytesPerFrame must be greater than 0.", divisor > 0L)
            return byteCount / divisor
        }

        // Validates the state, then maps its ordinal 0..5 to the same number. Any other ordinal
        // throws UnmatchedCaseException, so the returned code always lies in 0..5.
        @JvmStatic
        fun toWorkStateCode(state: Int): Int {
            ChatUtils.requireState(state, "state")
            return when (StringOutlines.ordinalOf(state)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw UnmatchedCaseException(0)
            }
        }

        // Returns a read-only list that does not track later changes to the input. Larger lists
        // are copied into a new ArrayList before wrapping.
        @JvmStatic
        fun toImmutableList(list: List<Any?>): List<Any?> {
            // Sizes 0 and 1 use the empty and singleton collections, so no backing array is
            // allocated for them.
            return when (list.size) {
                0 -> emptyList()
                1 -> Collections.singletonList(list.single())
                else -> Collections.unmodifiableList(ArrayList(list))
            }
        }

        // Returns a read-only snapshot of the map. Iteration order of the input is kept, because
        // the copy is a LinkedHashMap.
        @JvmStatic
        fun toImmutableMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
            // An empty map yields emptyMap, and a single entry becomes a singleton map built from
            // that entry's key and value.
            return when (map.size) {
                0 -> emptyMap()
                1 -> {
                    val entry = map.entries.first()
                    Collections.singletonMap(entry.key, entry.value)
                }
                else -> Collections.unmodifiableMap(LinkedHashMap(map))
            }
        }

        // Returns the decode result unchanged when the request has no transformations, or when the
        // image is not a bitmap drawable and bitmap conversion is not allowed. Otherwise it first
        // obtains a bitmap from the drawable.
        @JvmStatic
        suspend fun transformImage(
            result: DecodeOutcome,
            request: ComposeHelpers,
            options: RequestOptions,
            eventListener: RequestEventListener
        ): DecodeOutcome {
            // Both extras are read with unchecked casts, so the request must hold a List under the
            // transformations key and a Boolean under the conversion key.
            val transformations = ImageConversions.extraOf(request, ImageRequestKeys.transformationsKey) as List<*>
            if (transformations.isEmpty()) {
                return result
            }
            val drawable = ImageConversions.toDrawable(result.image, request.context.resources)
            val isBitmapDrawable = drawable is BitmapDrawable
            // The conversion flag is read only for non-bitmap drawables; a BitmapDrawable always
            // proceeds.
            if (!isBitmapDrawable && !(ImageConversions.extraOf(request, ImageRequestKeys.allowConversionToBitmapKey) as Boolean)) {
                return result
            }
            val bitmap = run {
                if (isBitmapDrawable) {
                    val drawn = (drawable as BitmapDrawable).bitmap
                    // A bitmap with no reported config is treated as ARGB_8888 for the support
                    // check.
                    val config = drawn.config ?: Bitmap.Config.ARGB_8888
                    // An existing bitmap whose config is in the supported set is reused as is,
                    // without rasterising again.
                    if (BitmapConfigs.supportedConfigs.contains(config)) {
                        return@run drawn
                    }
                }
                // Other drawables, and bitmaps with unsupported configs, are drawn into a new
                // bitmap. The request's config, size, scale and precision decide how; inexact
                // precision is passed as true.
                val config = ImageRequestKeys.bitmapConfigOf(options)
                val inexact = options.precision == SizePrecision.INEXACT
                SupportUtils.toBitmap(drawable, config, options.size, options.scale, inexact)
            }
            for (index in 0 until transformations.size) {
                // No transformation type can be applied: a non-null entry fails its cast, a null entry its call.
                if (transformations[index] != null) {
                    throw ClassCastException()
                }
                throw NullPointerException()
            }
            val resources = request.context.resources
            val image = ImageConversions.toImage(BitmapDrawable(resources, bitmap))
            return DecodeOutcome(image, result.isSampled, result.dataSource, result.diskCacheKey)
        }

        // Mirror of withTriggerFocus that passes true instead of false, with the same modifier
        // chaining.
        @JvmStatic
        fun withTriggerFocusReversed(modifier: Modifier, state: ScrollStateHolder): Modifier {
            return ModifierOps.then(modifier, f_2(state, true))
        }

        // Builds the argument bundle for a sign-in-with-Google ID token request through the
        // googleid library's bundle keys. Only the server client id varies per call.
        @JvmStatic
        fun createSignInBundle(serverClientId: String): Bundle {
            val bundle = Bundle()
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
            // Nonce and hosted-domain filter are stored as explicit nulls, and auto-select is
            // always enabled.
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", null)
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)
            bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
            bundle.putString(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL"
            )
            return bundle
        }

        // Shows the image overlay while the viewer state holds an image list, and an indexed
        // dialog while it holds a selected index. Each is driven independently by its own state
        // value.
        @JvmStatic
        fun TriggerViewerHost(vm: TriggerViewModel, composer: Composer, changed: Int) {
            composer.startRestartGroup(-764438627)
            // Starts from 4 if the view model instance changed and 2 if not, merged with the
            // caller's bits. The group is skipped only when that result reads as unchanged and the
            // composer allows skipping.
            val dirty = (if (composer.changedInstance(vm)) 4 else 2) or changed
            if ((dirty and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A null image list means no overlay is composed. The surrounding replace group is
                // still opened and closed so the group structure stays the same on both paths.
                val images = ViewerState.images.value as List<*>?
                composer.startReplaceGroup(-1696680796)
                if (images != null) {
                    // The overlay content lambda is remembered under a fixed key and built from
                    // the view model and the current image list.
                    Overlay.show(ComposableLambdas.rememberLambda(-588540955, ViewerContent(vm, 3, images), composer), composer, 6)
                }
                composer.end(false)
                // The dialog is composed only while a selected index is present. Clearing the
                // index removes it on the next recomposition.
                val selectedIndex = ViewerState.selectedIndex.value as Int?
                if (selectedIndex != null) {
                    val index = selectedIndex.toInt()
                    composer.startReplaceGroup(-711090653)
                    var stored = composer.rememberedValue()
                    // The dismiss action is created once and reused on every recomposition, so the
                    // dialog always receives the same callback instance.
                    if (stored === ComposerCompanion.empty) {
                        stored = DismissAction(1)
                        composer.updateRememberedValue(stored)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = stored as () -> Unit
                    composer.end(false)
                    // The view model's change bits are forwarded unchanged in the low bits of the
                    // dialog's flags.
                    ComposeExtras.indexedDialog(vm, index, onDismiss, null, false, composer, (dirty and 0xe) or 0x180, 24)
                }
            }
            // A null scope means the composer will not restart this group. Otherwise the restart
            // block re-invokes the host with the same view model and caller bits.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ViewModelRestart(vm, changed, 19)
            }
        }

        // Full-screen pager over the images. It has a black clickable background, a top bar with a
        // close button and a page counter, and back handling that calls onClose.
        @JvmStatic
        fun TriggerImagePager(
            vm: TriggerViewModel,
            images: List<*>,
            initialPage: Int,
            onClose: () -> Unit,
            composer: Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-1807986700)
            // Skipping needs the view model, the images and initialPage all to report unchanged,
            // together with the caller bits, under the combined mask. onClose takes no part in
            // this check.
            if (((changed or (if (composer.changedInstance(vm)) 4 else 2) or (if (composer.changedInstance(images)) 32 else 16) or
                        (if (composer.changed(initialPage)) 256 else 128)) and 0x493) == 1170 && composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceGroup(-1296366817)
                // The back callback is created only when the slot is empty. Later recompositions
                // keep the callback built around the first onClose received.
                var backValue = composer.rememberedValue()
                val empty = ComposerCompanion.empty
                if (backValue === empty) {
                    backValue = CallbackAction(19, onClose)
                    composer.updateRememberedValue(backValue)
                }
                @Suppress("UNCHECKED_CAST")
                val onBack = backValue as () -> Unit
                composer.end(false)
                // Registers the remembered callback so a system back press closes the pager like
                // the close button does.
                BackEvents.backHandler(false, onBack, composer, 0, 1)
                // Clamps the requested page into the list, so initialPage 7 with 3 images starts
                // on page 2. The list must be non-empty: with no images lastIndex is -1 and
                // coerceIn throws.
                val startPage = initialPage.coerceIn(0, images.lastIndex)
                composer.startReplaceGroup(-1296363648)
                val imagesChanged = composer.changedInstance(images)
                var pageCountValue = composer.rememberedValue()
                // The page-count lambda is rebuilt whenever a different images instance arrives,
                // so the pager's size follows the current list.
                if (imagesChanged || pageCountValue === empty) {
                    pageCountValue = PageCount(1, images)
                    composer.updateRememberedValue(pageCountValue)
                }
                @Suppress("UNCHECKED_CAST")
                val pageCount = pageCountValue as () -> Int
                composer.end(false)
                // Pager state is remembered from the clamped start page; a later change of
                // initialPage does not move an existing pager.
                val pagerState = PagerStates.rememberPager(startPage, pageCount, composer, 2)
                val root = ModifierRoot.empty
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                val background = androidx.compose.foundation.a.b(fillMaxSize, Colors.black, ColorShapes.rectangle)
                composer.startReplaceGroup(-1296360556)
                // The background gets a remembered no-op click handler, so taps on the black area
                // run no action.
                var clickValue = composer.rememberedValue()
                if (clickValue === empty) {
                    clickValue = NoOpAction(14)
                    composer.updateRememberedValue(clickValue)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = clickValue as () -> Unit
                composer.end(false)
                // The clickable modifier is applied on top of the full-size black background and
                // is materialised as the box node's modifier below.
                val boxModifier = androidx.compose.foundation.a.g(background, false, null, onClick, 6)
                val boxPolicy = BoxPolicies.policyFor(Alignments.topStart, false)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = ModifierOps.materialize(composer, boxModifier)
                val factory = NodeSetters.constructor
                // Emit the box layout node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.setMeasurePolicy
                NodeUpdater.set(setMeasurePolicy, composer, boxPolicy)
                val setCompositionLocals = NodeSetters.setCompositionLocals
                NodeUpdater.set(setCompositionLocals, composer, boxLocals)
                val setKeyHash = NodeSetters.setKeyHash
                // The key hash is written only on insertion or when it differs from the remembered
                // one, so reused nodes are not rewritten needlessly.
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    ChatUtils.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.setModifier
                NodeUpdater.set(setModifier, composer, boxMaterialized)
                // The pager fills the box. Its page content lambda is remembered under a fixed key
                // and built from the images, the view model and the pager state.
                WidgetKit.pager(
                    0.0f, 48, 8188, null, composer,
                    ComposableLambdas.rememberLambda(1188049100, PageContent(images, vm, pagerState, 1), composer),
                    null, fillMaxSize, null, null, null, null, pagerState, null, false
                )
                // The top bar spans the full width with inset padding, then 8 on the left and top
                // and 16 on the right. It is laid out as a row centred vertically.
                val topBar = LayoutExtras.insetPadding(androidx.compose.foundation.layout.d_2.c(root, 1.0f))
                val padding = 8f
                val paddedBar = androidx.compose.foundation.layout.a.n(topBar, padding, padding, 16f, 0.0f, 8)
                val centerVertically = Alignments.centerVertically
                val rowPolicy = RowPolicies.policyFor(Arrangements.start, centerVertically, composer, 48)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = ModifierOps.materialize(composer, paddedBar)
                // Emit the top bar row node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowPolicy)
                NodeUpdater.set(setCompositionLocals, composer, rowLocals)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    ChatUtils.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                NodeUpdater.set(setModifier, composer, rowMaterialized)
                composer.startReplaceGroup(1683541853)
                var closeValue = composer.rememberedValue()
                if (closeValue === empty) {
                    closeValue = CallbackAction(20, onClose)
                    composer.updateRememberedValue(closeValue)
                }
                @Suppress("UNCHECKED_CAST")
                val onCloseClick = closeValue as () -> Unit
                composer.end(false)
                // The close button uses a callback built once around the first onClose, like the
                // back handler's.
                IconButtons.iconButton("ui_close", 0, 0.0f, onCloseClick, composer, 6, 6)
                LayoutExtras.spacer(composer, WeightModifiers.weight(1.0f))
                composer.startReplaceGroup(1683544059)
                // The counter appears only for more than one image. It converts the zero-based
                // page to one-based, so page index 0 of 4 reads "1 / 4".
                if (images.size > 1) {
                    TextComposable.text(
                        "${pagerState.currentPage() + 1} / ${images.size}", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        StyleSpec.copyWith(TextStyles.body, Palette.text, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534
                    )
                }
                // Ends the open groups and nodes with the given flags, in place of the separate
                // end calls the chip composables use.
                ComposeOutlines.closeGroups(composer, false, true, true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart block captures every parameter, including onClose, so a restart
                // recomposes with the same arguments.
                scope.block = PagerRestart(vm, images, initialPage, onClose, changed)
            }
        }

        // Compact column of trigger chips: icon plus an optional count, each chip clickable with a
        // per-trigger callback. Nothing is emitted for an empty list.
        @JvmStatic
        fun CompactTriggerRow(triggers: List<Trigger>, modifier: Modifier, composer: Composer, changed: Int) {
            composer.startRestartGroup(891979507)
            // Skipping needs both the triggers instance and the modifier to report unchanged,
            // under the caller's bits.
            if ((((if (composer.changedInstance(triggers)) 4 else 2) or changed or (if (composer.changed(modifier)) 32 else 16)) and 0x13) == 18 &&
                composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                // An empty list still ends the restart group and registers a restart block before
                // returning. This keeps group start and end calls balanced and lets a later
                // non-empty list recompose this call.
                if (triggers.isEmpty()) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.block = TriggerRowsRestart(triggers, modifier, changed, 1)
                        return
                    }
                    return
                }
                // The column is padded by 8 and centres its chips horizontally with 4 between
                // them.
                val padded = androidx.compose.foundation.layout.a.j(modifier, 8f)
                val centerHorizontally = Alignments.centerHorizontally
                val spacing = 4f
                val columnPolicy = ColumnPolicies.policyFor(Arrangements.spacedBy(spacing), centerHorizontally, composer, 54)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ModifierOps.materialize(composer, padded)
                val columnFactory = NodeSetters.constructor
                // Emit the column layout node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnFactory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, columnPolicy)
                NodeUpdater.set(NodeSetters.setCompositionLocals, composer, columnLocals)
                val columnSetKeyHash = NodeSetters.setKeyHash
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    ChatUtils.applyKeyHash(columnKeyHash, composer, columnKeyHash, columnSetKeyHash)
                }
                NodeUpdater.set(NodeSetters.setModifier, composer, columnMaterialized)
                composer.startReplaceGroup(-1274020668)
                // Each chip is a rounded, coloured, clickable row. Its start-node call is matched
                // by the end(true) after its contents.
                for (trigger in triggers) {
                    val root = ModifierRoot.empty
                    val chipBackground = androidx.compose.foundation.a.b(
                        Clips.clip(root, RoundedShapes.rounded(10f)), ColorShapes.colorOf(1930038292), ColorShapes.rectangle
                    )
                    composer.startReplaceGroup(1977758404)
                    val triggerChanged = composer.changed(trigger)
                    var clickValue = composer.rememberedValue()
                    // The click handler is rebuilt whenever the composer reports this trigger as
                    // changed, so a click always refers to the current trigger.
                    if (triggerChanged || clickValue === ComposerCompanion.empty) {
                        clickValue = TriggerClick(trigger, 1)
                        composer.updateRememberedValue(clickValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = clickValue as () -> Unit
                    composer.end(false)
                    val chipModifier = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(chipBackground, false, null, onClick, 7), 6f, 3f
                    )
                    val centerVertically = Alignments.centerVertically
                    val rowPolicy = RowPolicies.policyFor(Arrangements.start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ModifierOps.materialize(composer, chipModifier)
                    val rowFactory = NodeSetters.constructor
                    // Emit the chip row node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, rowPolicy)
                    NodeUpdater.set(NodeSetters.setCompositionLocals, composer, rowLocals)
                    val rowSetKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ChatUtils.applyKeyHash(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    NodeUpdater.set(NodeSetters.setModifier, composer, rowMaterialized)
                    // Icon size 14 here, against 18 in TriggerChips.
                    WidgetKit.glyph(trigger.icon, 14, null, 0.0f, null, composer, 48, 28)
                    composer.startReplaceGroup(1336227163)
                    val count = trigger.count
                    // A count of 0 or 1 shows only the icon, and the row keeps just its glyph.
                    if (count > 1) {
                        LayoutExtras.spacer(composer, androidx.compose.foundation.layout.d_2.m(root, spacing))
                        // Prefixes a multiplication sign, so a count of 3 renders as "×3". The
                        // colour depends only on whether kind equals "acc", not on the count.
                        val countText = "\u00d7$count"
                        val countStyle = TextStyles.mono
                        val countSize = TextUnits.sp(10)
                        TextComposable.text(
                            countText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            StyleSpec.copyWith(
                                countStyle, if (trigger.kind == "acc") Palette.positive else Palette.negative, countSize,
                                null, null, 0L, 0L, null, 16777212
                            ),
                            composer, 0, 0, 65534
                        )
                    }
                    composer.end(false)
                    composer.end(true)
                }
                // Closes the per-chip replace group opened before the loop, then the column node
                // with end(true).
                composer.end(false)
                composer.end(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TriggerRowsRestart(triggers, modifier, changed, 2)
            }
        }

        // Fuller chip column: each chip shows icon, label, an optional count and an optional
        // signed amount. Chips are start-aligned with 6 between them.
        @JvmStatic
        fun TriggerChips(triggers: List<Trigger>, modifier: Modifier, composer: Composer, changed: Int) {
            composer.startRestartGroup(-788318395)
            if ((((if (composer.changedInstance(triggers)) 4 else 2) or changed or (if (composer.changed(modifier)) 32 else 16)) and 0x13) == 18 &&
                composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                // Same early exit as CompactTriggerRow: the restart block is still registered so
                // the group stays balanced and the call can recompose when the list changes.
                if (triggers.isEmpty()) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.block = TriggerRowsRestart(triggers, modifier, changed, 3)
                        return
                    }
                    return
                }
                val corner = 12f
                val padded = androidx.compose.foundation.layout.a.l(modifier, corner, 0.0f, 2)
                val spacing = 6f
                val columnPolicy = ColumnPolicies.policyFor(Arrangements.spacedBy(spacing), Alignments.start, composer, 6)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ModifierOps.materialize(composer, padded)
                val columnFactory = NodeSetters.constructor
                // Emit the column layout node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnFactory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, columnPolicy)
                NodeUpdater.set(NodeSetters.setCompositionLocals, composer, columnLocals)
                val columnSetKeyHash = NodeSetters.setKeyHash
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    ChatUtils.applyKeyHash(columnKeyHash, composer, columnKeyHash, columnSetKeyHash)
                }
                NodeUpdater.set(NodeSetters.setModifier, composer, columnMaterialized)
                composer.startReplaceGroup(413989843)
                for (trigger in triggers) {
                    val root = ModifierRoot.empty
                    val chipBackground = androidx.compose.foundation.a.b(
                        Clips.clip(root, RoundedShapes.rounded(corner)), ColorShapes.colorOf(2651458580L), ColorShapes.rectangle
                    )
                    composer.startReplaceGroup(1376172722)
                    val triggerChanged = composer.changed(trigger)
                    var clickValue = composer.rememberedValue()
                    val empty = ComposerCompanion.empty
                    // The handler is recreated when the trigger changes; otherwise the remembered
                    // instance is reused.
                    if (triggerChanged || clickValue === empty) {
                        clickValue = TriggerClick(trigger, 0)
                        composer.updateRememberedValue(clickValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = clickValue as () -> Unit
                    composer.end(false)
                    val chipModifier = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(chipBackground, false, null, onClick, 7), 10f, spacing
                    )
                    val centerVertically = Alignments.centerVertically
                    val rowPolicy = RowPolicies.policyFor(Arrangements.start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ModifierOps.materialize(composer, chipModifier)
                    val rowFactory = NodeSetters.constructor
                    // Emit the chip row node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, rowPolicy)
                    NodeUpdater.set(NodeSetters.setCompositionLocals, composer, rowLocals)
                    val rowSetKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ChatUtils.applyKeyHash(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    NodeUpdater.set(NodeSetters.setModifier, composer, rowMaterialized)
                    // Icon is 18, followed by a fixed 8 gap before the label.
                    WidgetKit.glyph(trigger.icon, 18, null, 0.0f, null, composer, 48, 28)
                    val gap = 8f
                    LayoutExtras.spacer(composer, androidx.compose.foundation.layout.d_2.m(root, gap))
                    val bodyStyle = TextStyles.body
                    val labelSize = TextUnits.sp(13)
                    val white = Colors.white
                    val labelStyle = StyleSpec.copyWith(bodyStyle, white, labelSize, null, null, 0L, 0L, null, 16777212)
                    val labelModifier = androidx.compose.foundation.a.d(androidx.compose.foundation.layout.d_2.n(root, 0.0f, 170f, 1))
                    // The label is limited to 1 line with the given overflow setting, and a
                    // size-limiting modifier is wrapped around it.
                    TextComposable.text(trigger.label, labelModifier, 0L, 0L, 0L, null, 0L, 0, false, 1, 0, labelStyle, composer, 48, 3072, 57340)
                    composer.startReplaceGroup(-1252464804)
                    val count = trigger.count
                    // The count follows the same rule as the compact row: it is hidden at 0 or 1.
                    // Here it is drawn in white at 75% alpha instead of a signed colour.
                    if (count > 1) {
                        LayoutExtras.spacer(composer, androidx.compose.foundation.layout.d_2.m(root, gap))
                        val countText = "\u00d7$count"
                        val countSize = TextUnits.sp(12)
                        TextComposable.text(
                            countText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            StyleSpec.copyWith(bodyStyle, Colors.withAlpha(0.75f, white), countSize, null, null, 0L, 0L, null, 16777212),
                            composer, 0, 0, 65534
                        )
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-1252457613)
                    val value = trigger.value
                    // Exactly zero hides the amount. Any other value, however small, shows it.
                    if (value != 0.0) {
                        LayoutExtras.spacer(composer, androidx.compose.foundation.layout.d_2.m(root, gap))
                        composer.startReplaceGroup(-1252453685)
                        var formatterValue = composer.rememberedValue()
                        // The formatter is created once per slot and reused; it does not depend on
                        // the trigger.
                        if (formatterValue === empty) {
                            formatterValue = AmountFormatter(23)
                            composer.updateRememberedValue(formatterValue)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val formatter = formatterValue as (Double) -> String
                        composer.end(false)
                        val valueText = MainViewModel.formatAmount(value, formatter)
                        val valueStyle = TextStyles.mono
                        val valueSize = TextUnits.sp(12)
                        // Positive amounts use the positive colour. Negative ones use the negative
                        // colour; zero never reaches here.
                        TextComposable.text(
                            valueText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            StyleSpec.copyWith(
                                valueStyle, if (value > 0.0) Palette.positive else Palette.negative, valueSize,
                                null, null, 0L, 0L, null, 16777212
                            ),
                            composer, 0, 0, 65534
                        )
                    }
                    composer.end(false)
                    composer.end(true)
                }
                composer.end(false)
                composer.end(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = TriggerRowsRestart(triggers, modifier, changed, 0)
            }
        }

        // Builds a selection range whose two anchors are snapped by the boundary function. The
        // crossed flag is set only when crossStatus() returns 1, and it decides which half of each
        // boundary is used.
        @JvmStatic
        fun createSelectionBounds(layout: SingleSelectionLayout, boundary: BoundaryFunction): SelectionRange {
            val crossed: Boolean
            if (layout.crossStatus() == 1) {
                crossed = true
            } else {
                crossed = false
            }
            val info = layout.info as SelectableInfo
            return SelectionRange(boundaryAnchor(info, crossed, true, boundary), boundaryAnchor(info, crossed, false, boundary), crossed)
        }

        // Chooses the anchor for the handle being dragged. It keeps the previous anchor if the
        // handle has not moved, snaps when the handle changes line or comes from another
        // selectable, and otherwise picks between the raw offset and the snapped anchor.
        @JvmStatic
        fun resolveSelectionBound(layout: SingleSelectionLayout, info: SelectableInfo, previous: SelectionAnchor): SelectionAnchor {
            val isStartHandle = layout.isStartHandle
            val endOffset = info.rawEndHandleOffset
            val startOffset = info.rawStartHandleOffset
            val currentOffset: Int
            if (isStartHandle) {
                currentOffset = startOffset
            } else {
                currentOffset = endOffset
            }
            // Line lookup and snapping are computed lazily and only once. Branches that return
            // early never pay for them.
            val currentLine = lazy(LazyThreadSafetyMode.NONE, CurrentLineSupplier(info, currentOffset))
            val otherOffset = if (isStartHandle) endOffset else startOffset
            val snapped = lazy(LazyThreadSafetyMode.NONE, SnappedAnchorSupplier(info, currentOffset, otherOffset, layout, currentLine))
            // An anchor whose selectableId is not 1 is always replaced by the snapped anchor.
            if (1L != previous.selectableId) {
                return snapped.value as SelectionAnchor
            }
            val previousOffset = info.rawPreviousHandleOffset
            // An unchanged handle offset returns the previous anchor object itself, so callers see
            // no new value.
            if (currentOffset == previousOffset) {
                return previous
            }
            val textLayout = info.textLayoutResult as TextLayoutInfo
            val previousLine = textLayout.lineForOffset(previousOffset)
            // Crossing to another line always snaps, whatever the direction of movement.
            if ((currentLine.value as Number).toInt() != previousLine) {
                return snapped.value as SelectionAnchor
            }
            val anchorOffset = previous.offset
            // The word boundary is packed with the word's start in the high 32 bits and its end in
            // the low 32 bits, the same layout boundaryAnchor reads.
            val wordBoundary = textLayout.wordBoundary(anchorOffset)
            // Moving back into the selection keeps the raw offset unless the anchor sits inside a word.
            if (previousOffset == -1 || currentOffset != previousOffset &&
                (if (isStartHandle xor (startOffset >= endOffset && startOffset > endOffset)) currentOffset < previousOffset else currentOffset > previousOffset)
            ) {
                // On the same line, moving the start handle to lower offsets or the end handle to
                // higher ones flips when startOffset exceeds endOffset. In that direction, a
                // previous anchor strictly inside its word gives the raw offset, and one on a word
                // edge gives the snapped anchor. Movement the other way also gives the raw offset.
                if (anchorOffset != (wordBoundary shr 32).toInt() && anchorOffset != (0xffffffffL and wordBoundary).toInt()) {
                    return info.anchorForOffset(currentOffset)
                }
                return snapped.value as SelectionAnchor
            }
            return info.anchorForOffset(currentOffset)
        }

        // Sets the span after removing any existing span of the same class that has exactly this
        // range and flags 33. Spans of that class with other ranges or flags stay in place.
        @JvmStatic
        fun setUniqueSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans returns every span of the class that overlaps the range. The exact start,
            // end and flag test narrows removal to true duplicates, so repeated calls do not stack
            // identical spans.
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end && builder.getSpanFlags(existing) == 33) {
                    builder.removeSpan(existing)
                }
            }
            builder.setSpan(span, start, end, 33)
        }

        // Maps one handle to an anchor at the edge of the range that the boundary function returns
        // for that handle's raw offset.
        @JvmStatic
        fun boundaryAnchor(info: SelectableInfo, crossed: Boolean, isStart: Boolean, boundary: BoundaryFunction): SelectionAnchor {
            val range = boundary.boundaryOf(info, if (isStart) info.rawStartHandleOffset else info.rawEndHandleOffset)
            val offset: Long
            // Without crossing, the start handle takes the range start and the end handle takes
            // the range end; crossing swaps them. For a range packed as start 5 and end 9, the
            // start handle gets 5 and the end handle 9, or 9 and 5 when crossed.
            if (crossed xor isStart) {
                offset = range shr 32
            } else {
                offset = 0xffffffffL and range
            }
            return info.anchorForOffset(offset.toInt())
        }

        // Reads a count followed by that many pairs of a UTF string (parsed as a Uri) and a
        // descendants flag, and returns them in read order. An empty array gives an empty set
        // without opening a stream.
        @JvmStatic
        fun deserializeUris(bytes: ByteArray): LinkedHashSet<WatchedUri> {
            val set = LinkedHashSet<WatchedUri>()
            if (bytes.size != 0) {
                ByteArrayInputStream(bytes).use { stream ->
                    try {
                        ObjectInputStream(stream).use { input ->
                            val count = input.readInt()
                            // The count comes straight from the stream. A count larger than the
                            // stored pairs makes the next read throw, and that is caught below.
                            for (index in 0 until count) {
                                val uri = Uri.parse(input.readUTF())
                                val forDescendants = input.readBoolean()
                                set.add(WatchedUri(forDescendants, uri))
                            }
                        }
                    } catch (e: IOException) {
                        // Any IOException, including a bad stream header or a truncated record, is
                        // printed and swallowed. The caller gets whatever entries were read before
                        // the failure.
                        e.printStackTrace()
                    }
                }
            }
            return set
        }

        // Creates an anchor at the given offset with the text direction at that offset, reusing
        // the selectable id of the given anchor.
        @JvmStatic
        fun createSelectionAt(anchor: SelectionAnchor, info: SelectableInfo, offset: Int): SelectionAnchor {
            val direction = (info.textLayoutResult as TextLayoutInfo).directionAt(offset)
            val selectableId = anchor.selectableId
            return SelectionAnchor(direction, offset, selectableId)
        }

        // Validates a half-open range against a size. The bounds test runs before the order test,
        // so start=3, end=1, size=4 gives IllegalArgumentException while start=2, end=5, size=4
        // gives IndexOutOfBoundsException. start equal to end is accepted.
        @JvmStatic
        fun checkStartEndIndex(startIndex: Int, endIndex: Int, size: Int) {
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException(
                    StringOutlines.builder("startIndex: ", startIndex, ", endIndex: ", endIndex, ", size: ").append(size).toString()
                )
            }
            if (startIndex > endIndex) {
                throw IllegalArgumentException(ComposeOutlines.joinInts(startIndex, endIndex, "startIndex: ", " > endIndex: "))
            }
        }

        // Same rules and check order as checkStartEndIndex, with messages naming fromIndex and
        // toIndex instead.
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    StringOutlines.builder("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ").append(size).toString()
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(ComposeOutlines.joinInts(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
            }
        }

        // Adds two longs and throws ArithmeticException, with both operands in the message, if the
        // result wrapped.
        @JvmStatic
        fun checkedAdd2(a: Long, b: Long): Long {
            val sum = a + b
            // Overflow is possible only when a and b share a sign and the sum's sign differs from
            // a's. For example, MAX_VALUE + 1 sets neither test and throws, while any mixed-sign
            // pair passes.
            if (!(((a xor b) < 0L) or ((a xor sum) >= 0L))) {
                throw ArithmeticException(ChatUtils.finishWith(b, ")", ChatUtils.startWith(a, "overflow: checkedAdd(", ", ")))
            }
            return sum
        }

        // Counts how many selected tracks are excluded right now and returns that with the total.
        @JvmStatic
        fun getBufferStats(selection: SelectedTracks): FallbackCounts {
            // One timestamp is taken before the loop, so every track is judged at the same
            // instant.
            val now = SystemClock.elapsedRealtime()
            val length = selection.length()
            var excluded = 0
            for (index in 0 until length) {
                if (selection.isExcluded(index, now)) {
                    excluded++
                }
            }
            return FallbackCounts(length, excluded)
        }

        // Checks that the component specs form an acyclic dependency graph. It returns normally
        // when all components can be ordered and throws CycleDetectedException otherwise; no
        // ordering is returned.
        @JvmStatic
        fun resolveDependencyOrder(components: ArrayList<*>) {
            val size = components.size
            // Each key pairs a provided type with a multiplicity flag, and maps to every node that
            // provides it under that flag.
            val providers = HashMap<ProvidedKey, MutableSet<ComponentNode>>(size)
            val count = components.size
            var processed = 0
            var index = 0
            while (index < count) {
                val spec = components[index] as ComponentSpec
                index++
                val node = ComponentNode(spec)
                @Suppress("UNCHECKED_CAST")
                for (type in spec.providedTypes as Set<QualifiedType>) {
                    val isValue: Boolean
                    // Specs of kind 0 register under flag false and must be the only provider of
                    // that key. All other kinds register under flag true, where any number may
                    // share it.
                    if (spec.kind == 0) {
                        isValue = true
                    } else {
                        isValue = false
                    }
                    val key = ProvidedKey(type, !isValue)
                    if (!providers.containsKey(key)) {
                        providers[key] = HashSet()
                    }
                    val nodes = providers[key]!!
                    // A second kind-0 provider for the same type throws immediately, naming the
                    // type.
                    if (!nodes.isEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $type.")
                    }
                    nodes.add(node)
                }
            }
            for (nodes in providers.values) {
                for (node in nodes) {
                    @Suppress("UNCHECKED_CAST")
                    for (dependency in node.spec.dependencies as Set<DependencySpec>) {
                        // Only dependencies with injection 0 become edges. A dependency of kind 2
                        // looks up the flag-true providers, and any other kind looks up the
                        // flag-false ones.
                        if (dependency.injection == 0) {
                            val isSet = dependency.kind == 2
                            // A dependency with no provider adds no edge and is not reported.
                            val candidates = providers[ProvidedKey(dependency.type, isSet)] ?: continue
                            for (candidate in candidates) {
                                // Edges run from the dependent node to each provider. The
                                // provider's parents track who still depends on it, and its
                                // children are what it depends on.
                                node.children.add(candidate)
                                candidate.parents.add(node)
                            }
                        }
                    }
                }
            }
            val allNodes = HashSet<ComponentNode>()
            for (nodes in providers.values) {
                allNodes.addAll(nodes)
            }
            // Nodes that nothing depends on form the starting set. Each one removed frees children
            // whose last parent it was, which is Kahn's topological ordering.
            val ready = HashSet<ComponentNode>()
            for (node in allNodes) {
                if (node.parents.isEmpty()) {
                    ready.add(node)
                }
            }
            // Nodes are taken from the set in hash order. Only the count of removed nodes is used
            // afterwards, so the order taken does not matter.
            while (!ready.isEmpty()) {
                val node = ready.iterator().next()
                ready.remove(node)
                processed++
                for (child in node.children) {
                    child.parents.remove(node)
                    if (child.parents.isEmpty()) {
                        ready.add(child)
                    }
                }
            }
            // Success is judged by comparing the number of removed nodes with the number of specs
            // passed in.
            if (processed == components.size) {
                return
            }
            val cyclic = ArrayList<Any?>()
            // The report lists nodes that still have both a remaining dependent and a remaining
            // dependency, which are the nodes left standing after ordering stopped.
            for (node in allNodes) {
                if (!node.parents.isEmpty() && !node.children.isEmpty()) {
                    cyclic.add(node.spec)
                }
            }
            throw CycleDetectedException("Dependency cycle detected: " + Arrays.toString(cyclic.toArray()))
        }

        // Divides two longs and rounds the quotient by the given mode, rather than always
        // truncating toward zero as `/` does. A zero divisor throws ArithmeticException at the
        // division.
        @JvmStatic
        fun divideRounded(dividend: Long, divisor: Long, mode: RoundingMode): Long {
            // Truncating division plus remainder; an exact quotient is returned at once, whatever
            // the mode.
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder == 0L) {
                return quotient
            }
            // sign is +1 when the exact result is positive and -1 when negative. Adding it moves
            // the truncated quotient one step away from zero. For example, -7/2 gives quotient -3
            // and sign -1, so FLOOR yields -4.
            val sign = ((dividend xor divisor) shr 63).toInt() or 1
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }
                RoundingMode.DOWN -> false
                // FLOOR steps only for negative results, and CEILING only for positive ones, since
                // truncation already rounds the other way.
                RoundingMode.FLOOR -> sign < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> sign > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    // Compares the remainder with the distance still left to the next multiple.
                    // For 7/2, the remainder 1 against 2-1=1 gives 0, a tie.
                    val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                    if (comparison == 0L) {
                        // On a tie, HALF_UP always steps and HALF_DOWN never does. HALF_EVEN steps
                        // only when the quotient is odd, so 7/2 becomes 4 and 5/2 stays 2.
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                    } else {
                        comparison > 0L
                    }
                }
                else -> throw AssertionError()
            }
            return if (increment) quotient + sign else quotient
        }

        // Converts a sample count to nanoseconds at the given rate, truncating. For example, 22050
        // samples at 44100 Hz give 500,000,000 ns. A rate of 0 or below fails the argument check.
        @JvmStatic
        fun samplesToNanos(sampleRate: Int, sampleCount: Long): Long {
            val rate = sampleRate.toLong()
            Checks.checkArgument("sampleRate must be greater than 0.", rate > 0L)
            // Multiplying before dividing keeps sub-second precision. The intermediate 10^9 ×
            // sampleCount must fit in a Long, so sampleCount must stay below about 9.2 billion.
            return TimeUnit.SECONDS.toNanos(1L) * sampleCount / rate
        }

        // Greatest common divisor of two non-negative longs. A zero argument returns the other
        // one, so gcd(0, 0) is 0.
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            SupportUtils.checkNonNegative(a, "a")
            SupportUtils.checkNonNegative(b, "b")
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // Each number is split into its power of two and its odd part. gcd(12, 18) starts with
            // odd parts 3 and 9 and twos counts 2 and 1.
            val aTwos = java.lang.Long.numberOfTrailingZeros(a)
            var oddA = a shr aTwos
            val bTwos = java.lang.Long.numberOfTrailingZeros(b)
            var oddB = b shr bTwos
            // Binary GCD on the odd parts; the shared power of two is restored at the end.
            while (oddA != oddB) {
                val delta = oddA - oddB
                // Without branching, minDeltaOrZero is delta when delta is negative and 0
                // otherwise. oddB becomes the smaller odd value and oddA becomes |delta| with its
                // twos stripped. In the 12 and 18 example, delta -6 makes oddB 3 and oddA 6 shr 1
                // = 3, which ends the loop.
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                oddB += minDeltaOrZero
                oddA = absDelta shr java.lang.Long.numberOfTrailingZeros(absDelta)
            }
            // Restores the smaller power of two, so the result for 12 and 18 is 3 shl 1 = 6.
            return oddA shl Math.min(aTwos, bTwos)
        }

        // Matches the exact lowercase protocol identifiers. Any other string, including different
        // case, throws IOException naming the input.
        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): HttpProtocol {
            if (protocol == "http/1.0") {
                return HttpProtocol.HTTP_1_0
            }
            if (protocol == "http/1.1") {
                return HttpProtocol.HTTP_1_1
            }
            if (protocol == "h2_prior_knowledge") {
                return HttpProtocol.H2_PRIOR_KNOWLEDGE
            }
            if (protocol == "h2") {
                return HttpProtocol.HTTP_2
            }
            if (protocol == "spdy/3.1") {
                return HttpProtocol.SPDY_3
            }
            if (protocol != "quic") {
                throw IOException("Unexpected protocol: ".plus(protocol))
            }
            return HttpProtocol.QUIC
        }

        // Follows WrappedDescriptor layers recursively down to the innermost descriptor and
        // returns its captured class, which may be null.
        @JvmStatic
        fun unwrapDescriptor(descriptor: SerialDescriptor): KClass<*>? {
            if (descriptor is WrappedDescriptor) {
                return unwrapDescriptor(descriptor.original)
            }
            return descriptor.capturedKClass
        }

        // From API 31 the platform reports the current stretch distance. Older APIs always report
        // 0 because they expose no such value.
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.distanceOf(effect)
            }
            return 0.0f
        }
    }
}
