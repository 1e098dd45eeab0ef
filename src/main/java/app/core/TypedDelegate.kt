/*
 * Packs many unrelated behaviours into one class: each constructor stores a kind tag and a payload
 * in value, and the methods cast value to the type they expect, so a method used on an instance
 * built for another purpose fails at the cast. Only E and the one-argument constructor branch on
 * kind; every other method relies on the caller pairing it with the matching constructor. The
 * image-cache pair work together: buildCacheKey derives a key and adds a coil#size extra when the
 * request carries size entries, and getCachedImage checks that extra, or else the image
 * dimensions, before returning a cached hit.
 */
package app.core

import android.graphics.Bitmap
import android.media.Image
import android.os.Parcel
import android.util.Log

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.work.impl.WorkDatabase

import java.nio.ByteBuffer

import app.core.l_2
import app.core.m_2
import m0.F0_2

class TypedDelegate : l_2, n0.b_2, androidx.lifecycle.E_2, g.b_2, e5.j, a1.S_2
{
    // Set by every constructor; only E and the one-argument constructor read it.
    val kind: Int
    // Payload whose type depends on the constructor used; each method casts it to its own expected
    // type.
    var value: Any? = null

    constructor(kind: Int, value: Any?)
    {
        this.kind = kind
        this.value = value
    }

    // flag is ignored and value stays null.
    constructor(kind: Int, flag: Boolean)
    {
        this.kind = kind
    }

    // Writes the request into a parcel and sends it with transaction code 2 or 3.
    override fun E(client: Any?, completion: Any?)
    {
        // Kind 10 expects a t5.l_2 client and a Y4.h_2 payload, builds the callback with variant 0
        // and sends with code 2; every other kind expects t5.e_2 and Y4.g_2, callback variant 2
        // and code 3.
        when (this.kind)
        {
            10 ->
            {
                client as t5.l_2
                completion as D5.h_2
                val callback = t5.b_2(completion, 0)
                val service = client.q() as t5.m_2
                val request = this.value as Y4.h_2
                // The callback binder is written into the service-supplied parcel before the
                // request, so they appear in that order.
                val parcel: Parcel = service.b()
                parcel.writeStrongBinder(callback)
                t5.i_2.c(parcel, request)
                service.c(parcel, 2)
            }
            else ->
            {
                client as t5.e_2
                completion as D5.h_2
                val callback = t5.b_2(completion, 2)
                val service = client.q() as t5.n_2
                val request = this.value as Y4.g_2
                val parcel: Parcel = service.b()
                parcel.writeStrongBinder(callback)
                t5.i_2.c(parcel, request)
                service.c(parcel, 3)
            }
        }
    }

    // parent is not stored; only delegate and kind are kept.
    constructor(parent: d5.f_2, delegate: g5.a, kind: Int)
    {
        this.value = delegate
        this.kind = kind
    }

    // config is not stored, and kind is fixed at 20 whatever the loader is.
    constructor(imageLoader: q4.u_2, config: l4.e_2)
    {
        this.value = imageLoader
        this.kind = 20
    }

    constructor(quirks: B.A0_2)
    {
        this.kind = 12
        // value holds the quirk's a field, or null when quirks has no such quirk.
        val quirk = quirks.e(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?
        this.value = if (quirk != null) quirk.a else null
    }

    constructor(source: m_2)
    {
        this.kind = 3
        this.value = l4.r_2(source)
    }

    fun writeByte2(b: Byte)
    {
        (this.value as Parcel).writeByte(b)
    }

    constructor(kind: Int)
    {
        this.kind = kind
        // Kind 14 loads ExtraCroppingQuirk and any other kind loads
        // ExtraSupportedSurfaceCombinationsQuirk; either lookup may leave value null.
        if (kind == 14) {
            this.value = v.a.a_2.e(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
        }
        else {
            this.value = v.a.a_2.e(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
        }
    }

    constructor(database: WorkDatabase)
    {
        this.kind = 1
        this.value = database
    }

    override fun b(size: Long, direction: L1.k_2, density: L1.b_2): a1.K_2
    {
        // size, direction and density are ignored; the result only wraps the stored a1.j.
        return a1.H_2(this.value as a1.j)
    }

    override fun c(owner: Any?)
    {
        // A null owner does nothing; otherwise the stored fragment's O0 flag decides whether to
        // throw.
        if (owner != null) {
            val fragment = this.value as s2.j
            if (fragment.O0) {
                throw IllegalStateException("Fragment " + fragment + " did not return a View from onCreateView() or this was called before onCreateView().")
            }
        }
    }

    fun writeFloat2(f: Float)
    {
        (this.value as Parcel).writeFloat(f)
    }

    // Writes the type tag as a byte, followed by the value unless the tag is zero.
    fun writeDimension(dimension: Long)
    {
        // The float is skipped only when the type is 0, so a nonzero type matching neither
        // constant writes tag 0 and still writes the float; types 1 shl 32 and 2 shl 32 give tags
        // 1 and 2.
        val type: Long = L1.m_2.b(dimension)
        var tag = 0
        if (!L1.n_2.a(type, 0L)) {
            if (L1.n_2.a(type, 4294967296L)) {
                tag = 1
            }
            else if (L1.n_2.a(type, 8589934592L)) {
                tag = 2
            }
        }
        writeByte2(tag.toByte())
        if (!L1.n_2.a(L1.m_2.b(dimension), 0L)) {
            writeFloat2(L1.m_2.c(dimension))
        }
    }

    fun getBuffer2(): ByteBuffer
    {
        // value must be an Image.Plane here, as in getPixelStride2 and getRowStride2.
        return (this.value as Image.Plane).buffer
    }

    fun getCachedImage(request: E4.g_2, key: z4.a, size: F4.h_2, scale: F4.g_2): z4.b_2?
    {
        // When request.i.S is false the cache is not consulted and the method returns null.
        if (request.i.S) {
            val memoryCache = (this.value as q4.u_2).a_2.c.value as z4.c_2?
            val cached: z4.b_2?
            if (memoryCache != null)
            {
                // The whole lookup, including the eviction below, holds memoryCache.c; the inner
                // synchronized on the same lock re-enters it.
                cached = synchronized(memoryCache.c)
                {
                    // The strong map is tried first; only on a miss is the list under the key
                    // scanned, taking the first entry whose referent is still alive.
                    var found: z4.b_2? = memoryCache.a.j(key)
                    if (found == null) {
                        val weakCache = memoryCache.b
                        val entries = (weakCache.U as LinkedHashMap<Any?, Any?>)[key] as ArrayList<*>?
                        if (entries != null) {
                            val count = entries.size
                            for (index in 0 until count) {
                                val entry = entries[index] as z4.e_2
                                val image = entry.a.get() as q4.k_2?
                                val candidate = if (image != null) z4.b_2(image, entry.b) else null
                                if (candidate != null) {
                                    found = candidate
                                    break
                                }
                            }
                            // weakCache.h() runs after every scan of an existing list, whether or
                            // not a live entry was found.
                            weakCache.h()
                        }
                    }
                    // Entries that can't be shared are evicted but still returned.
                    if (found != null && !found.a.f()) {
                        synchronized(memoryCache.c)
                        {
                            memoryCache.a.w(key)
                            (memoryCache.b.U as LinkedHashMap<Any?, Any?>).remove(key)
                        }
                    }
                    found
                }
            }
            else {
                cached = null
            }
            if (cached != null)
            {
                val image = cached.a
                val bitmapImage = if (image is q4.a) image else null
                if (bitmapImage != null) {
                    val config = bitmapImage.a.config
                    // A null config counts as ARGB_8888, so only a bitmap reporting HARDWARE is
                    // rejected, and only when the request's E4.i_2.h option is false.
                    if ((config ?: Bitmap.Config.ARGB_8888) == Bitmap.Config.HARDWARE
                            && !(q4.n_2.d(request, E4.i_2.h) as Boolean)) {
                        return null
                    }
                }
                // A key carrying coil#size (added by buildCacheKey) matches only a request whose
                // size string is identical, and the dimension check below is then skipped.
                val sizeKey = key.b["coil#size"] as String?
                if (sizeKey != null)
                {
                    if (sizeKey != size.toString()) {
                        return null
                    }
                }
                else {
                    val sampled = cached.b["coil#is_sampled"] as? Boolean
                    val isSampled = sampled ?: false
                    val precision = request.q
                    // Check that the cached image still fits the requested size.
                    if (isSampled || size != F4.h_2.c && precision != F4.d_2.INEXACT)
                    {
                        val width: Int = image.width
                        val height: Int = image.height
                        val maxSize: F4.h_2 = if (image is q4.a) {
                            q4.n_2.d(request, E4.h_2.a) as F4.h_2
                        }
                        else {
                            F4.h_2.c
                        }
                        val requestedWidth = size.a
                        // Each target side is the smaller of the requested and maximum sizes, with
                        // any dimension that is not F4.a treated as unbounded (Int.MAX_VALUE).
                        val widthLimit: Int = if (requestedWidth is F4.a) requestedWidth.a else Int.MAX_VALUE
                        val maxWidth = maxSize.a
                        val targetWidth: Int = Math.min(widthLimit, if (maxWidth is F4.a) maxWidth.a else Int.MAX_VALUE)
                        val requestedHeight = size.b
                        val heightLimit: Int = if (requestedHeight is F4.a) requestedHeight.a else Int.MAX_VALUE
                        val maxHeight = maxSize.b
                        val targetHeight: Int = Math.min(heightLimit, if (maxHeight is F4.a) maxHeight.a else Int.MAX_VALUE)
                        var multiplier: Double = targetWidth.toDouble() / width
                        val heightMultiplier: Double = targetHeight.toDouble() / height
                        // If either target side is unbounded, FIT replaces the requested scale.
                        val ordinal: Int = (if (targetWidth != Int.MAX_VALUE && targetHeight != Int.MAX_VALUE) scale else F4.g_2.FIT).ordinal
                        val difference: Int
                        // Ordinal 0 keeps the larger multiplier, ordinal 1 the smaller, and
                        // difference is measured on that side. A 200x100 image with target 100x100
                        // has multipliers 0.5 and 1.0: ordinal 0 gives multiplier 1.0 and
                        // difference 0, ordinal 1 gives multiplier 0.5 and difference 100.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw A4.h_2(0)
                            }
                            if (multiplier < heightMultiplier) {
                                difference = Math.abs(targetWidth - width)
                            } else {
                                difference = Math.abs(targetHeight - height)
                                multiplier = heightMultiplier
                            }
                        } else if (multiplier > heightMultiplier) {
                            difference = Math.abs(targetWidth - width)
                        } else {
                            difference = Math.abs(targetHeight - height)
                            multiplier = heightMultiplier
                        }
                        // A difference of one pixel is tolerated. Beyond that, precision ordinal 0
                        // needs a multiplier of exactly 1.0 and ordinal 1 accepts any multiplier
                        // up to 1.0, so the 0.5 case above is kept only under ordinal 1.
                        if (difference > 1) {
                            val precisionOrdinal: Int = precision.ordinal
                            if (precisionOrdinal != 0) {
                                if (precisionOrdinal != 1) {
                                    throw A4.h_2(0)
                                }
                                if (!(multiplier <= 1.0)) {
                                    return null
                                }
                            } else if (multiplier != 1.0) {
                                return null
                            }
                        }
                    }
                }
                return cached
            }
        }
        return null
    }

    fun getPixelStride2(): Int
    {
        return (this.value as Image.Plane).pixelStride
    }

    fun getRowStride2(): Int
    {
        return (this.value as Image.Plane).rowStride
    }

    fun buildCacheKey(request: E4.g_2, data: Any?, options: E4.n_2, listener: q4.f_2): z4.a?
    {
        // Keyers are tried in list order, each only if its type test accepts data, and the first
        // non-null key wins; if none produces one, null is returned.
        val extras = request.d
        val keyers = (this.value as q4.u_2).c.c
        val count = keyers.size
        var key: String? = null
        for (index in 0 until count)
        {
            val entry = keyers[index] as q6.j
            val keyer = entry.S as x4.a
            if ((entry.T as kotlin.jvm.internal.e_2).d(data))
            {
                // Keyer 0 handles only android.resource URIs, keyer 1 file-like URIs, and any
                // other keyer uses uri.a directly.
                key = when (keyer.a)
                {
                    0 ->
                    {
                        val uri = data as q4.z_2
                        if (uri.c == "android.resource") {
                            val configuration = options.a.resources.configuration
                            // Only the night-mode bits of the UI mode go into the key.
                            "$uri:${configuration.uiMode and 0x30}"
                        }
                        else {
                            null
                        }
                    }
                    1 ->
                    {
                        val uri = data as q4.z_2
                        val scheme = uri.c
                        // Keyer 1 accepts only URIs with no scheme or the file scheme, and needs
                        // uri.e; android_asset paths and requests whose E4.h_2.b option is false
                        // get no key.
                        if (scheme != null && scheme != "file" || uri.e == null) {
                            null
                        }
                        else if (uri.c == "file" && r6.m_2.r0(q4.n_2.g(uri)) == "android_asset"
                                || !(q4.n_2.e(options, E4.h_2.b) as Boolean)) {
                            null
                        }
                        else {
                            val path = q4.n_2.f(uri)
                            if (path != null) {
                                val metadata = options.f.e(f7.a.w(path))
                                "$uri-${metadata.f}"
                            }
                            else {
                                null
                            }
                        }
                    }
                    else -> (data as q4.z_2).a
                }
                if (key != null) {
                    break
                }
            }
        }
        if (key == null) {
            return null
        }
        val map = r6.z_2.x0(extras)
        // The coil#size extra is added only when the request's E4.i_2.a_2 list is non-empty;
        // getCachedImage compares it with the requested size string.
        if ((q4.n_2.d(request, E4.i_2.a_2) as List<*>).isNotEmpty()) {
            map["coil#size"] = options.b.toString()
        }
        return z4.a(key, map)
    }

    override fun k(state: F0_2, offset: Float, velocity: Float, callback: n0.d_2, continuation: n0.g_2): Any?
    {
        // The target is the magnitude of offset signed by velocity: offset -40 with velocity 300
        // gives 40, and a velocity of 0 gives 0.
        val spec = h0.f_2.b(0.0f, velocity, 28)
        val distance: Float = Math.abs(offset)
        val result: Any? = n0.l_2.b(state, Math.signum(velocity) * distance, offset, spec, this.value as h0.X_2, callback, continuation)
        // The suspension marker is returned untouched; any other result is cast to n0.a.
        if (result === v6.a.COROUTINE_SUSPENDED) {
            return result
        }
        return result as n0.a
    }

    override fun q(result: Any?)
    {
        val activityResult = result as g.a
        val manager = this.value as s2.z_2
        // pollFirst removes the oldest launch record, so each result consumes one entry even when
        // the fragment lookup then fails.
        val launched = manager.C.pollFirst() as s2.w_2?
        if (launched == null)
        {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who: String = launched.S
        val fragment = manager.c.q(who) as s2.n_2?
        if (fragment == null)
        {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        // Passes the record's T together with the result's S and T to the fragment.
        fragment.t(launched.T, activityResult.S, activityResult.T)
    }
}
