/*
 * Bundles many small callbacks into one function class. The integer kind chosen at construction
 * picks which branch invoke runs, and a and b hold whatever that branch needs, cast on every call.
 * The branches cover removing a handler callback, drawing particles, attaching a video track,
 * handling camera permission and picked media, inserting text, measuring visibility, and setting
 * up list rows. Most branches return Unit; kinds 4, 10, 15, 20 and 21 return a value. Any kind
 * outside 0 to 24 reaches the last branch.
 */
package app.ui

import B0.P_2
import D.r_2
import E.h_2
import F1.x
import H0.I_2
import H0.c0_2
import H0.f0_2
import H0.g0_2
import H0.h0_2
import K5.q_2
import L6.o_2
import M6.m_2
import M6.t_2
import P6.n_2
import R0.u_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.lifecycle.v_2
import app.media.MediaLoader
import app.ui.model.FormViewModel
import app.ui.model.Formats
import app.ui.screens.ItemKeys
import app.ui.screens.LeaderboardActions
import app.ui.screens.LeaderboardRowContent
import app.ui.screens.ListRowContent
import app.ui.screens.MediaItem
import app.ui.screens.NineRowContent
import app.ui.screens.Particle
import app.ui.screens.PickedMedia
import app.ui.screens.Placeholders
import app.ui.screens.RowContentTypes
import app.ui.screens.Strings
import com.sybenix.app.data.AppState
import com.sybenix.app.data.InstalledExtension
import com.sybenix.app.data.LeaderboardResponse
import com.sybenix.app.data.NineResponse
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import h0.L_2
import java.util.Locale
import m0.s0_2
import o1.Y_2
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import q0.i_2
import q6.j
import r6.s_2

/** Several lambda bodies in one class; [kind] selects the body, [a] and [b] are the captured values. */
class MultiLambda(
    @JvmField val a: Any?,
    @JvmField val kind: Int,
    @JvmField val b: Any?,
) : (Any?) -> Any? {
    /**
     * Each branch casts p0, a and b to the types it expects, so pairing a kind with values of
     * other types throws ClassCastException on the first cast.
     */
    override operator fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            (a as HandlerWrapper).handler.removeCallbacks(b as q_2)
            Unit
        }
        1 -> {
            (a as X6.d_2).f(null)
            Unit
        }
        2 -> {
            val raw = p0 as String
            val got = m_2.X0(b as String).toString()
            (a as FormViewModel).pendingEntry.value = j(got, raw)
            Unit
        }
        3 -> {
            val scope = p0 as c1.e_2
            // Dividing b's k() reading by 1000 turns milliseconds into seconds, so a reading of
            // 2500 gives 2.5.
            val seconds = (b as h0_2).k() / 1000f
            for (particle in a as List<Particle>) {
                val progress = (seconds - particle.startTime) * particle.speed
                // A particle is drawn only while its progress lies between 0 and 1.2. For example,
                // a particle with start time 1.0 and speed 0.5 appears at 1.0 s and stops being
                // drawn after 3.4 s.
                if (!(progress < 0f) && !(progress > 1.2f)) {
                    val top = Z0.f_2.b(scope.f()) * progress * 1.1f - scope.F(12)
                    val left = Z0.f_2.d(scope.f()) * particle.position
                    val drift = particle.drift * progress
                    val offset = h_2.g(scope.c() * drift + left, top)
                    // The same scaled value is used for both dimensions, so each particle is a
                    // square of 8 units.
                    val dot = 8f
                    val size = o_2.l(scope.F(dot), scope.F(dot))
                    scope.S(particle.color, offset, size)
                }
            }
            Unit
        }
        4 -> {
            val effectScope = p0 as I_2
            val renderer = (a as c0_2<Any?>).value as SurfaceViewRenderer?
            val track = b as VideoTrack
            // A null renderer gets no sink. A failing addSink is swallowed, and the returned
            // object is still built from the renderer, scope and track.
            if (renderer != null) {
                runCatching { track.addSink(renderer) }
            }
            L_2(renderer, effectScope, track)
        }
        5 -> {
            val result = p0 as Map<*, *>
            // The result counts as granted only when the camera entry is exactly true; a missing
            // entry or false runs callback a.
            val granted = result["android.permission.CAMERA"] == true
            val state = b as c0_2<Any?>
            state.value = granted
            if (!(state.value as Boolean)) {
                (a as () -> Any?).invoke()
            }
            Unit
        }
        6 -> {
            val uris = p0 as List<*>
            val selected = a as u_2<Any?>
            // At most ten picked items in total
            val picked = r6.m_2.E0(uris, 10 - selected.size)
            val items = ArrayList<PickedMedia>(r6.o_2.c0(picked, 10))
            for (uri in picked as Iterable<Uri>) {
                var mime = (b as Context).contentResolver.getType(uri)
                // When the resolver reports no type, the type is looked up from the lowercase
                // extension after the last dot of the final path segment.
                if (mime == null) {
                    val lastPathSegment = uri.lastPathSegment
                    mime = if (lastPathSegment != null) {
                        val extension = m_2.T0(lastPathSegment, '.', "").lowercase(Locale.ROOT)
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    } else {
                        null
                    }
                }
                // An item counts as video only when a MIME type is known and starts with "video/";
                // an unknown type is treated as not video.
                val isVideo = mime != null && t_2.r0(mime, "video/", false)
                items.add(PickedMedia(isVideo, uri))
            }
            s_2.e0(selected, items)
            Unit
        }
        7 -> {
            (a as View).performHapticFeedback(0)
            (b as c0_2<Any?>).value = true
            Unit
        }
        8 -> {
            val scope = p0 as i_2
            val list = a as ArrayList<*>
            // Registers one row per element of list, each with a key, a content type and
            // composable content built from list and b.
            scope.p(
                list.size,
                s0_2(ItemKeys(3), 8, list),
                P_2(4, list),
                P0.a(-632812321, ListRowContent(list, b as c0_2<Any?>, 0), true)
            )
            Unit
        }
        9 -> {
            val uri = p0 as Uri?
            if (uri != null) {
                (b as c0_2<Any?>).value = MediaLoader.load(a as Context, uri, null)
            }
            Unit
        }
        10 -> {
            val amount = p0 as Double
            val formatted = Formats.format(Formats.amount(b as String, amount))
            // The formatted amount is appended to the text in a, and the pair returned has null as
            // its first element.
            j(null, (a as String) + formatted)
        }
        11 -> {
            // Replaces the current selection with the given text and puts the cursor after it
            val inserted = p0 as String
            val vv = b as x
            val selection = vv.b
            val text = vv.a.S
            val start = r_2.R(z1.H_2.e(selection), 0, text.length)
            val end = r_2.R(z1.H_2.d(selection), start, text.length)
            val newText = text.substring(0, start) + inserted + text.substring(end)
            // The caret lands right after the inserted text. For example, with "hello", start 1,
            // end 3 and inserted "XY", the new text is "hXYlo" and the caret is at 3.
            val caret = inserted.length + start
            (a as (Any?) -> Any?).invoke(x(android.support.v4.media.session.b_2.c(caret, caret), newText, 4))
            Unit
        }
        12 -> {
            val receiver = p0 as x1.i_2
            val version = b as String?
            x1.q_2.d(receiver, "extension " + (a as InstalledExtension).id + ":" + (version ?: ""))
            Unit
        }
        13 -> {
            (a as n_2).U(p0 as String)
            (b as c0_2<Any?>).value = null
            Unit
        }
        14 -> {
            val scope = p0 as i_2
            val entries = (a as LeaderboardResponse).entries
            // Registers one leaderboard row per entry, and each row gets the actions object from
            // b.
            scope.p(
                entries.size,
                s0_2(ItemKeys(21), 22, entries),
                RowContentTypes(18, entries),
                P0.a(-632812321, LeaderboardRowContent(entries, b as LeaderboardActions, 1), true)
            )
            Unit
        }
        15 -> {
            val observer = U3.c_2(1, b as g0_2)
            val lifecycle = a as v_2
            // The observer is registered on the lifecycle before the returned object is built from
            // the lifecycle and the observer.
            lifecycle.a(observer)
            L_2(lifecycle, 6, observer)
        }
        16 -> {
            // A false value opens this package's notification settings; a failure to start that
            // activity is swallowed. The counter in b is raised by one on every call, whatever the
            // value.
            if (!(p0 as Boolean)) {
                val context = a as Context
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                runCatching {
                    context.startActivity(intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName))
                }
            }
            val counter = b as g0_2
            counter.l(counter.k() + 1)
            Unit
        }
        17 -> {
            val scope = p0 as i_2
            val response = a as NineResponse
            scope.p(
                response.items.size,
                a7.e_2(16, response),
                itemContent = P0.a(-1153331883, NineRowContent(response, 1, b as Strings), true)
            )
            Unit
        }
        18 -> {
            // The shortened title replaces only the title field of b's item before the copy is
            // passed to a.
            val title = m_2.W0(60, p0 as String)
            (a as (Any?) -> Any?).invoke((b as MediaItem).copy(title = title))
            Unit
        }
        19 -> {
            val post = p0 as Post
            (b as c0_2<Any?>).value = post.copy(commentList = (a as Post).commentList)
            Unit
        }
        20 -> {
            val key = p0 as String
            val state = b as AppState
            // A key equal to a uses the account's main banner, and any other key is looked up in
            // banners. A missing banner falls back to a placeholder derived from the key.
            val banner = if (key == (a as String)) state.account.banner else state.account.banners.forKey(key)
            banner ?: Placeholders.text(r_2.C0(key))
        }
        21 -> {
            val key = p0 as String
            val profile = b as Profile
            // Same as kind 20, except that profile.banners may be null, which also leads to the
            // placeholder.
            val banner = if (key == (a as String)) profile.banner else profile.banners?.forKey(key)
            banner ?: Placeholders.text(r_2.C0(key))
        }
        22 -> {
            x1.q_2.d(p0 as x1.i_2, (a as Strings).describe(b as String))
            Unit
        }
        23 -> {
            // Visible share of the element, measured against the root view's height
            val coordinates = p0 as o1.r_2
            val bounds = Y_2.e(coordinates)
            // I() packs two 32-bit values, and their product is the area. For example, an upper
            // half of 200 and a lower half of 100 give 20000.
            val area = (coordinates.I() shr 32).toInt().toFloat() * (coordinates.I() and 0xffffffffL).toInt()
            val rootHeight = (a as View).rootView.height.toFloat()
            // The span between bounds.b and bounds.d is cut to the range from 0 to the root
            // height. Bounds from -50 to 150 in a root of height 100 leave 100, and a negative
            // span becomes 0.
            val visible = Math.min(bounds.d, rootHeight) - Math.max(bounds.b, 0f)
            val visibleHeight = if (visible < 0f) 0f else visible
            val visibleArea = bounds.d() * visibleHeight
            // A zero area gives a fraction of 0 instead of dividing by zero.
            val fraction = if (area > 0f) r_2.Q(visibleArea / area, 0f, 1f) else 0f
            (b as f0_2).l(fraction)
            Unit
        }
        24 -> {
            val strings = b as Strings
            // True selects the on text and false the off text.
            val label = if (p0 as Boolean) strings.onText() else strings.offText()
            (a as (Any?) -> Any?).invoke(label)
            Unit
        }
        else -> {
            // An h_2 state goes to callback a and an f_2 state to callback b; a null callback is
            // skipped, and g_2 and e_2 states do nothing.
            when (val state = p0 as r4.i_2) {
                is r4.g_2 -> Unit
                is r4.h_2 -> (a as ((Any?) -> Any?)?)?.invoke(state)
                is r4.f_2 -> (b as ((Any?) -> Any?)?)?.invoke(state)
                is r4.e_2 -> Unit
            }
            Unit
        }
    }
}
