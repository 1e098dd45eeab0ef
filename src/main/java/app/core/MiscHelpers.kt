/*
 * Loose helpers with no shared state: string builders, a hash combiner, thin wrappers that pass
 * fixed call sequences to a composer object, a releaser that chooses its release call by runtime
 * type, and a mapper from layout state codes to names. Several wrappers differ only in parameter
 * types or a flag, and each passes its calls to the composer in the order written.
 */
package app.core

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Multiplies value by whatever Z0.f_2.d returns for density.f(); a factor of 2.5 turns 8 into 20.
 */
fun toPixels(
    density: c1.e_2,
    value: Float,
): Float =
    Z0.f_2.d(
        density.f(),
    ) * value

/**
 * Integer math wraps on overflow; a list hash of 10 with offset 3 and factor 31 gives (10 + 3) *
 * 31 = 403.
 */
fun combineHash(
    list: List<*>,
    offset: Int,
    factor: Int,
) = ((list.hashCode() + offset) * factor)

fun boxWithPadding(
    modifier: T0.n_2,
    size: Float,
    composer: H0.p_2,
    corner: Float,
): T0.q_2 {
    p0.c_2.b(
        composer,
        androidx.compose.foundation.layout.d_2.m(modifier, size),
    )
    return p0.j0_2.a(corner)
}

fun getOrCreate(
    key: Int,
    composer: H0.p_2,
): Any? {
    // getOrCreate is getOrCreateWith with the flag fixed to false; the three calls stay in this
    // order in both.
    composer.q(false)
    composer.V(key)
    return composer.L()
}

fun getOrCreateWith(
    key: Int,
    composer: H0.p_2,
    flag: Boolean,
): Any? {
    composer.q(flag)
    composer.V(key)
    return composer.L()
}

fun concatStrings(
    first: Int,
    second: Int,
    prefix: String,
    separator: String,
): String {
    // With first 3, second 4, prefix "size=" and separator "x" the result is "size=3x4".
    return buildString {
        append(prefix)
        append(first)
        append(separator)
        append(second)
    }
}

fun concatWithInt(
    value: Int,
    prefix: String,
): String =
    buildString {
        append(prefix)
        append(value)
    }

fun concatWithLong(
    value: Long,
    prefix: String,
): String =
    buildString {
        append(prefix)
        append(value)
    }

fun appendAll(
    sb: StringBuilder,
    value: Int,
    suffix: String,
): String {
    // Mutates the caller's builder, so the returned string also holds any text already in it, and
    // a second call appends again.
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun lookupCachedKey(
    store: app.main.K_2,
    flag: Boolean,
    prefix: String,
    suffix: String,
): String {
    // store.X(flag) runs before the lookup, and the key is a plain concatenation, so prefix "a"
    // with suffix "bc" and prefix "ab" with suffix "c" read the same entry.
    store.X(flag)
    val key = prefix + suffix
    return store.e.b(key)
}

fun bindIntentPair(
    composer: H0.p_2,
    first: o1.I_2,
    otherComposer: H0.p_2,
    second: H0.n0_2,
): q1.h_2 {
    // Same two calls as bindValuePair and bindIndexPair; only the type of first differs, and all
    // three return q1.j.g.
    H0.d_2.X(q1.j.f, composer, first)
    H0.d_2.X(q1.j.e, otherComposer, second)
    return q1.j.g
}

fun bindValuePair(
    composer: H0.p_2,
    first: p0.u_2,
    otherComposer: H0.p_2,
    second: H0.n0_2,
): q1.h_2 {
    H0.d_2.X(q1.j.f, composer, first)
    H0.d_2.X(q1.j.e, otherComposer, second)
    return q1.j.g
}

fun bindIndexPair(
    composer: H0.p_2,
    first: p0.i0_2,
    otherComposer: H0.p_2,
    second: H0.n0_2,
): q1.h_2 {
    H0.d_2.X(q1.j.f, composer, first)
    H0.d_2.X(q1.j.e, otherComposer, second)
    return q1.j.g
}

fun getDefaultState(
    holder: q1.j,
    composer: H0.p_2,
): q1.i_2 {
    // holder is not read; the state comes from q1.j.b, taken before composer.Z() runs.
    val state = q1.j.b
    composer.Z()
    return state
}

fun createPair(
    value: Long,
    fraction: Float,
): q6.j = q6.j(fraction, a1.u_2(a1.p_2.c(value)))

fun saveFlags(
    composer: H0.p_2,
    first: Boolean,
    second: Boolean,
    third: Boolean,
) {
    composer.q(first)
    composer.q(second)
    composer.q(third)
}

fun closeQuietly(closeable: AutoCloseable?) {
    if (closeable is AutoCloseable) {
        closeable.close()
        return
    }
    if (closeable is ExecutorService) {
        val executor = closeable
        if (executor !== ForkJoinPool.commonPool()) {
            var terminated = executor.isTerminated()
            if (!terminated) {
                executor.shutdown()
                var interrupted = false
                // Wait for termination; on interrupt, force shutdown once and restore the flag afterwards.
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            executor.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        return
    }
    if (closeable is TypedArray) {
        closeable.recycle()
        return
    }
    if (closeable is MediaMetadataRetriever) {
        closeable.release()
        return
    }
    if (closeable !is MediaDrm) {
        // A null argument matches none of the type checks and ends here with
        // IllegalArgumentException.
        throw IllegalArgumentException()
    }
    closeable.release()
}

fun requireNull(value: Any?) {
    // Any non-null value of any type throws ClassCastException; null returns normally.
    if (value != null) {
        throw ClassCastException()
    }
}

fun stateName(state: Int): String {
    // Codes 1 to 5 map to names, with 5 as Idle; 0, negatives and anything above 5 yield the text
    // "null", not a null reference.
    return if (state == 1) {
        "Measuring"
    } else if (state == 2) {
        "LookaheadMeasuring"
    } else if (state == 3) {
        "LayingOut"
    } else if (state == 4) {
        "LookaheadLayingOut"
    } else if (state != 5) {
        "null"
    } else {
        "Idle"
    }
}
