/*
 * Runs many unrelated zero-argument actions through one callable class: the integer kind picks a
 * branch of invoke, and target supplies the object that branch casts and works on, so pairing a
 * kind with the wrong target type throws ClassCastException. Most branches set or clear shared UI
 * or member state and return Unit. Others return a value, such as a permission check result, a
 * list size, a serial descriptor or a cache sized from device memory. The fallback branch decodes
 * an image in stages: it reads the bounds, applies EXIF orientation, picks the config and scaling,
 * decodes, then mirrors or rotates the bitmap and wraps it in a drawable.
 */
package app.image

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.call.MemberStore
import app.ui2.ActionEntry
import app.ui2.InteractionClock
import app.ui2.MediaIdState
import app.ui2.PendingActions
import app.ui2.SelectionModel
import app.ui2.TitleSelection
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.MemberKey
import com.sybenix.app.data.NineTitle
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.serialization.descriptors.SerialDescriptor

/** Zero-argument actions; [kind] selects what [invoke] does with [target]. */
class ActionThunk(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Any? {

    /**
     * Kinds 0 to 14 have their own branches; every other value, including negatives and 15 and
     * above, falls through to the image-decoding branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as q4.u_2).a_2.d.value as u4.h_2

        1 -> {
            val descriptor = target as a7.f_2
            synoza.M_2.d(descriptor, descriptor.j)
        }

        2 -> {
            // Builds a descriptor named "kotlin.Unit" with an empty type-parameter array and an
            // element count taken from the builder. Either check throws IllegalArgumentException
            // before anything is built.
            val unitKind = a7.h_2.g
            val typeParameters = arrayOf<SerialDescriptor>()
            if (M6.m_2.E0("kotlin.Unit")) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            if (unitKind == a7.h_2.d) {
                throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
            }
            val builder = a7.a("kotlin.Unit")
            // The cast only checks the target's type, and its value is not used afterwards, so a
            // target of the wrong type throws here.
            target as synoza.L_2
            a7.f_2(
                "kotlin.Unit",
                unitKind,
                builder.b.size,
                r6.l_2.i0(typeParameters),
                builder
            )
        }

        // Returns a Boolean that is true when the check on the CAMERA permission for the
        // application returns 0.
        3 -> T1.b_2.a(target as Application, "android.permission.CAMERA") == 0

        4 -> (target as ArrayList<*>).size

        // Runs the function held in the target's V field, drops its result and returns Unit.
        5 -> {
            ((target as B0.T_2).V as () -> Any?).invoke()
            Unit
        }

        6 -> {
            // Copies the title of a NineTitle into the shared selection; kind 8 sets the same
            // state from a plain string.
            TitleSelection.current.value = (target as NineTitle).title
            Unit
        }

        7 -> {
            (target as SelectionModel).selected.value = null
            Unit
        }

        8 -> {
            TitleSelection.current.value = target as String
            Unit
        }

        9 -> {
            // Moves the pending entry for this member's id into the saved map under the id's
            // string form. When there is no pending entry, nothing changes.
            val memberKey = target as MemberKey
            val key = memberKey.id
            val map = MemberStore.pending()

            map[key]?.let {
                val saved = MemberStore.saved
                val key2 = key.toString()

                // An empty saved map is replaced by a one-entry singleton map. Otherwise a
                // LinkedHashMap copy keeps the existing order and adds or overwrites key2, so the
                // previous map object is left as it was.
                MemberStore.saved = if (saved.isEmpty()) {
                    Collections.singletonMap(key2, it)
                } else {
                    val m = LinkedHashMap(saved)
                    m[key2] = it
                    m
                }

                // Persists only after saved has been replaced, then publishes a new pending map
                // built from the current pending map and the key.
                MemberStore.persist()
                MemberStore.pendingState.value = r6.z_2.s0(MemberStore.pending(), key)
            }
            Unit
        }

        10 -> {
            // Records the interaction time in epoch milliseconds, then derives the new id list
            // from the current list and the item's id.
            InteractionClock.lastInteraction = System.currentTimeMillis()
            val item = target as MediaItem
            MediaIdState.ids.value = r6.C_2.h0(MediaIdState.ids.value, item.id)
            Unit
        }

        11 -> {
            val appContext = target as Context
            // Puts this app's package name in the APP_PACKAGE extra so that the notification
            // settings screen opens for this app.
            appContext.startActivity(
                Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", appContext.packageName)
            )
            Unit
        }

        12 -> {
            // Clears the pending action before running the callback, so a pending action the
            // callback sets is not wiped out afterwards.
            PendingActions.set(null)
            (target as ActionEntry).callback.invoke()
            Unit
        }

        13 -> m5.a.K(target as q6.j)

        14 -> {
            val applicationContext = (target as Q.e_2).T as Context
            // Uses 15 percent of the memory class on low-RAM devices and 20 percent otherwise; it
            // falls back to 20 percent if the service lookup throws.
            val percent = try {
                val activityManager = applicationContext.getSystemService(ActivityManager::class.java)!!
                if (activityManager.isLowRamDevice) 0.15 else 0.2
            } catch (_: Exception) {
                0.2
            }
            require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }
            val weakCache = J2.O_2(11, 0.toByte())
            val memoryClass = try {
                // Apps that declare largeHeap use largeMemoryClass. If this lookup throws, the
                // code assumes 256.
                val activityManager = applicationContext.getSystemService(ActivityManager::class.java)!!
                val isLargeHeap =
                    (applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                if (isLargeHeap) activityManager.largeMemoryClass
                else activityManager.memoryClass
            } catch (_: Exception) {
                256
            }
            // The memory class is in megabytes, so 0.2 × 256 × 1,048,576 gives 53,687,091 bytes.
            val maxBytes = (percent * memoryClass * 0x100000L).toLong()

            // A positive byte limit builds the cache that takes maxBytes. Zero or less builds one
            // from weakCache alone.
            val cache: z4.f_2 = if (maxBytes > 0) {
                z0.r_2(maxBytes, weakCache)
            } else {
                z.y_2(weakCache)
            }

            z4.c_2(cache, weakCache)
        }

        else -> {
            // Decodes in three passes: bounds only, an EXIF read, and the full decode. The first
            // two passes read through wrappers built from source. The last reads source itself
            // inside use.
            val options = BitmapFactory.Options()
            val request = target as t4.e_2
            // After each pass, a non-null exceptionSource.T is thrown, so a read failure is
            // reported as itself and not hidden behind a missing result.
            val exceptionSource = t4.b_2(request.a_2.J())
            val source = u7.b_2.c(exceptionSource)

            // Read only the bounds from a peeked copy of the source.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(u7.B_2(u7.b_2.c(u7.z_2(source))), null, options)
            val boundsError = exceptionSource.T
            if (boundsError != null) throw boundsError
            // Must be reset before the final pass; otherwise decodeStream returns no bitmap again.
            options.inJustDecodeBounds = false

            val mimeType = options.outMimeType
            // When request.d.a is 0, EXIF is read only for JPEG, WebP, HEIC and HEIF. Any other
            // value reads it for every format.
            val canApply = when (request.d.a) {
                0 -> {
                    mimeType != null &&
                        (mimeType == "image/jpeg" ||
                            mimeType == "image/webp" ||
                            mimeType == "image/heic" ||
                            mimeType == "image/heif")
                }
                else -> true
            }

            val result = if (canApply) {
                val exif = q2.g_2(t4.m_2(u7.B_2(u7.b_2.c(u7.z_2(source)))))
                val exifOrientation = exif.d(1, "Orientation")
                // EXIF orientations 2, 4, 5 and 7 are mirrored. For example, 7 gives a mirror plus
                // 90 degrees, and 5 gives a mirror plus 270.
                val isFlipped =
                    exifOrientation == 2 ||
                        exifOrientation == 7 ||
                        exifOrientation == 4 ||
                        exifOrientation == 5
                val exifOrientationDegrees = when (exif.d(1, "Orientation")) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                t4.l_2(isFlipped, exifOrientationDegrees)
            } else {
                // Formats that skip EXIF use the preset t4.l_2.c.
                t4.l_2.c
            }
            val exifError = exceptionSource.T
            if (exifError != null) throw exifError

            options.inMutable = false
            val colorSpaceKey = E4.i_2.d
            val requestOptions = request.b
            // The preferred color space is set only when the request supplies one; otherwise the
            // platform default stays.
            if ((q4.n_2.e(requestOptions, colorSpaceKey) as ColorSpace?) != null) {
                options.inPreferredColorSpace = q4.n_2.e(requestOptions, colorSpaceKey) as ColorSpace?
            }
            options.inPremultiplied = q4.n_2.e(requestOptions, E4.i_2.e) as Boolean
            var config = q4.n_2.e(requestOptions, E4.i_2.c) as Bitmap.Config?
            val orientationDegrees = result.b
            val needsTransform = result.a
            // Mirroring or rotating later draws onto a software Canvas, which cannot work with
            // HARDWARE bitmaps, so a null or HARDWARE config becomes ARGB_8888.
            if ((needsTransform || orientationDegrees > 0) &&
                (config == null || config == Bitmap.Config.HARDWARE)
            ) {
                config = Bitmap.Config.ARGB_8888
            }
            // When the option under E4.i_2.i is true, ARGB_8888 JPEGs decode as RGB_565, since
            // JPEG carries no alpha.
            if ((q4.n_2.e(requestOptions, E4.i_2.i) as Boolean) &&
                config == Bitmap.Config.ARGB_8888 &&
                options.outMimeType == "image/jpeg"
            ) {
                config = Bitmap.Config.RGB_565
            }
            // A source that the bounds pass reported as RGBA_F16 keeps that format unless HARDWARE
            // was requested.
            options.inPreferredConfig =
                if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

            val outWidth = options.outWidth
            val outHeight = options.outHeight
            // Unknown bounds (zero or less) skip sampling and density scaling entirely.
            if (outWidth > 0 && outHeight > 0) {
                // At 90 or 270 degrees the stored width and height swap, so the target is matched
                // against the image as displayed.
                val srcWidth =
                    if (orientationDegrees != 90 && orientationDegrees != 270) outWidth else outHeight
                val srcHeight =
                    if (orientationDegrees != 90 && orientationDegrees != 270) outHeight else outWidth
                val sizeOption = q4.n_2.e(requestOptions, E4.h_2.a) as F4.h_2
                val size = requestOptions.b
                val scale = requestOptions.c
                // The destination size comes packed as width in the high and height in the low 32 bits.
                val dstSize = o7.l_2.O(srcWidth, srcHeight, size, scale, sizeOption)
                val dstWidth = (dstSize shr 32).toInt()
                val dstHeight = (dstSize and 0xffffffffL).toInt()
                // The sample size is a power of two. For a 4000×3000 source and a 1000×1000
                // target, the width gives highestOneBit(4) = 4 and the height gives
                // highestOneBit(3) = 2.
                val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                // In that example, ordinal 0 picks 2, which keeps more pixels, and ordinal 1 picks
                // 4.
                var sampleSize = when (scale.ordinal) {
                    0 -> Math.min(widthSample, heightSample)
                    1 -> Math.max(widthSample, heightSample)
                    else -> throw NoWhenBranchMatchedException()
                }
                // When the source is smaller than the target, integer division gives 0 and
                // highestOneBit(0) is 0, so the sample is raised to 1.
                if (sampleSize < 1) sampleSize = 1
                options.inSampleSize = sampleSize
                val sample = sampleSize.toDouble()
                // The scale is measured against the sampled size. With sample 2 in the example,
                // the factors are 1000 / 2000 = 0.5 and 1000 / 1500 ≈ 0.667; ordinal 0 takes
                // 0.667.
                val widthScale = dstWidth / (srcWidth / sample)
                val heightScale = dstHeight / (srcHeight / sample)
                var scaleFactor = when (scale.ordinal) {
                    0 -> Math.max(widthScale, heightScale)
                    1 -> Math.min(widthScale, heightScale)
                    else -> throw NoWhenBranchMatchedException()
                }
                // INEXACT requests are not upscaled here: any factor above 1 is capped at 1.
                if (requestOptions.d == F4.d_2.INEXACT && scaleFactor > 1.0) {
                    scaleFactor = 1.0
                }
                val isEqual = scaleFactor == 1.0
                options.inScaled = !isEqual
                if (!isEqual) {
                    // BitmapFactory scales by inTargetDensity / inDensity. Putting Int.MAX_VALUE
                    // on one side keeps the ratio precise; for example, a factor of 0.5 gives a
                    // target of about 1,073,741,824 over Int.MAX_VALUE.
                    if (scaleFactor > 1.0) {
                        options.inDensity = G6.a.V(Int.MAX_VALUE / scaleFactor)
                        options.inTargetDensity = Int.MAX_VALUE
                    } else {
                        options.inDensity = Int.MAX_VALUE
                        options.inTargetDensity = G6.a.V(Int.MAX_VALUE * scaleFactor)
                    }
                }
            } else {
                options.inSampleSize = 1
                options.inScaled = false
            }

            // use closes source after the final decode, including when decodeStream throws.
            val decoded = source.use {
                BitmapFactory.decodeStream(u7.B_2(source), null, options)
            }
            val decodeError = exceptionSource.T
            if (decodeError != null) throw decodeError
            if (decoded == null) {
                throw IllegalStateException(
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not " +
                        "decode the image data read from the image source (e.g. network, disk, or " +
                        "memory) as it's not encoded as a valid image format."
                )
            }
            var bitmap: Bitmap = decoded
            val context = requestOptions.a
            // Setting the bitmap density to the screen density keeps the drawable from being
            // rescaled again for density.
            bitmap.density = context.resources.displayMetrics.densityDpi
            if (needsTransform || orientationDegrees > 0) {
                val matrix = Matrix()
                val centerX = bitmap.width / 2f
                val centerY = bitmap.height / 2f

                // Both transforms pivot on the bitmap centre, and the mirror is applied before the
                // rotation.
                if (needsTransform) {
                    matrix.postScale(-1f, 1f, centerX, centerY)
                }

                if (orientationDegrees > 0) {
                    matrix.postRotate(orientationDegrees.toFloat(), centerX, centerY)
                }

                val rect = RectF(
                    0f,
                    0f,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                )

                // Mapping the bounds shows where the rotation moved the image. For example, a
                // 200×100 bitmap rotated 90 degrees about (100, 50) maps to left 50, top -50, so
                // it is shifted by (-50, 50) back to the origin.
                matrix.mapRect(rect)

                if (rect.left != 0f || rect.top != 0f) {
                    matrix.postTranslate(-rect.left, -rect.top)
                }

                val reusedBitmap: Bitmap
                // Quarter turns swap the output width and height. A null config falls back to
                // ARGB_8888.
                if (orientationDegrees == 90 || orientationDegrees == 270) {
                    reusedBitmap = Bitmap.createBitmap(
                        bitmap.height,
                        bitmap.width,
                        bitmap.config ?: Bitmap.Config.ARGB_8888
                    )
                } else {
                    reusedBitmap = Bitmap.createBitmap(
                        bitmap.width,
                        bitmap.height,
                        bitmap.config ?: Bitmap.Config.ARGB_8888
                    )
                }

                val canvas = Canvas(reusedBitmap)
                canvas.drawBitmap(bitmap, matrix, t4.o_2.a)
                // The decoded bitmap is recycled once it has been drawn, and only the transformed
                // copy is kept.
                bitmap.recycle()
                bitmap = reusedBitmap
            }
            val drawable =
                q4.n_2.c(BitmapDrawable(context.resources, bitmap))
            // Marks the result as sampled when the decode was downsampled or density-scaled.
            val isSampled = options.inSampleSize > 1 || options.inScaled

            t4.i_2(drawable, isSampled)
        }
    }
}
