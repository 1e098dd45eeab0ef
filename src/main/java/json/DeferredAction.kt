/*
 * Bundles two operands with a branch number into a zero-argument function. Its invoke casts first
 * and second to the types that branch expects, so a kind paired with the wrong operands fails with
 * ClassCastException only when invoked. Kind 0 builds a name-to-index map from a descriptor's
 * elements, and kind 13 computes a deletion edit for a text value and its cursor. The remaining
 * kinds forward a value to a callback, write a state holder, navigate or persist a setting.
 * Nothing is cached, so each invoke recomputes from the fields.
 */
package json

import android.content.Context
import app.call.AppPreferences
import app.call.CallView
import app.call.E2EManager
import app.main.MainViewModel
import app.main.PopMessage
import app.ui2.AppLanguage
import app.ui2.ChallengeDetailKey
import app.ui2.GroupInfo
import app.ui2.LinkPreviewState
import app.ui2.MediaSelection
import app.ui2.Navigator
import app.ui2.PostDetailKey
import app.ui2.ProfileTab
import app.ui2.SelectedEntry
import app.ui2.ViewerItem
import com.sybenix.app.data.CallLine
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.GroupHit
import com.sybenix.app.data.LinkPreview
import com.sybenix.app.data.Place
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import com.sybenix.app.data.ReplyRef
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.Share
import com.sybenix.app.data.Song
import com.sybenix.app.ui.EmojiEntry
import kotlinx.serialization.descriptors.SerialDescriptor

class DeferredAction(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Maps every alternative element name to the index of its element
            val namesMap = mutableMapOf<String, Int>()
            val json = second as d7.c_2
            val descriptor = first as SerialDescriptor
            e7.p_2.j(json, descriptor)
            // Each index contributes the names of the d7.t_2 that r6.m_2.C0 picks from
            // descriptor.h(index), if there is one. For example, if index 0 lists "id" and index 2
            // also lists "id", the second sighting throws and names both elements, so the map
            // never holds a name twice.
            repeat(descriptor.d()) { index ->
                (r6.m_2.C0(descriptor.h(index).filterIsInstance<d7.t_2>()) as d7.t_2?)
                    ?.names
                    ?.forEach { name ->
                        val kind = if (descriptor.c() == a7.g_2.e) "enum value" else "property"
                        if (namesMap.containsKey(name)) {
                            val entity = "$kind ${descriptor.e(index)}"
                            val conflict =
                                "$kind ${descriptor.e((r6.z_2.o0(name, namesMap) as Number).toInt())}"
                            throw Y6.c_2(
                                "The suggested name '$name' for $entity is already one of the names for $conflict in $descriptor"
                            )
                        }
                        namesMap[name] = index
                    }
            }
            // An empty map is not returned; r6.v_2.S takes its place.
            if (namesMap.isEmpty()) r6.v_2.S else namesMap
        }

        1 -> {
            val cb = first as r1.Z_2
            val vm = second as MainViewModel
            // runCatching drops any exception from building the address or from cb.a. A missing
            // meta, app or updateUrl falls back to "/", so the address becomes base followed by
            // "/".
            runCatching {
                val base = M6.m_2.Y0(vm.api.baseUrl, '/')
                val url = vm.meta?.app?.updateUrl ?: "/"
                cb.a(base + url)
            }
            Unit
        }

        2 -> (first as (Boolean?, P6.r_2) -> Unit)(
            (second as CallView).info.enabled,
            P6.r_2(17)
        )

        3 -> (first as (Int?) -> Unit)(
            (second as ReplyRef).id
        )

        4 -> (first as (Boolean?) -> Unit)(
            (second as CallLine).video
        )

        5 -> {
            val id = (first as Share).id
            // A null id skips the callback, and kind 6 below skips navigation the same way.
            id?.let { (second as (Int) -> Unit)(it) }
            Unit
        }

        6 -> {
            val id = (first as Share).id
            id?.let { (second as Navigator).navigate(PostDetailKey(it.toInt())) }
            Unit
        }

        7 -> {
            (first as Navigator).navigate(
                ChallengeDetailKey((second as Challenge).challengeId)
            )
            Unit
        }

        8 -> (first as (Any?) -> Unit)(second)

        9 -> {
            (second as H0.c0_2).value = first as SelectedEntry
            Unit
        }

        10 -> (first as (RuleDetail) -> Unit)(second as RuleDetail)

        11 -> {
            (second as H0.c0_2).value = null
            (first as e.i_2).U("audio/*")
            Unit
        }

        12 -> (first as (DecayDetail) -> Unit)(second as DecayDetail)
        13 -> {
            val value = second as F1.x
            val selection = value.b
            val text = value.a.S
            val start = D.r_2.R(z1.H_2.e(selection), 0, text.length)
            val end = D.r_2.R(z1.H_2.d(selection), start, text.length)

            // A non-empty range (end > start) is deleted and the cursor collapses to start; an
            // empty one falls through to backward deletion.
            val cut = if (end > start) {
                // Removes the selected text
                F1.x(
                    android.support.v4.media.session.b_2.c(start, start),
                    text.substring(0, start) + text.substring(end),
                    4
                )
            } else {
                // Removes the last character before the cursor, keeping flag pairs,
                // modifiers, variation selectors and joined sequences together
                val codePoints = text.substring(0, start).codePoints().toArray()
                // keep counts the UTF-16 chars to retain before the new cursor. With start 0 it
                // stays 0, and the text comes back unchanged.
                var keep = 0
                if (codePoints.isNotEmpty()) {
                    val length = codePoints.size
                    var last = length - 1
                    val lastCodePoint = codePoints[last]
                    // For a run of code points in 127462 until 127488 ending at the cursor, count
                    // is the run length. An even count lowers last by one more than an odd count
                    // does, so two trailing ones go together, while an odd run loses only its
                    // final unpaired one.
                    if (lastCodePoint in 127462 until 127488) {
                        var count = 0
                        while (true) {
                            val position = last - count
                            if (position >= 0 && codePoints[position] in 127462 until 127488) {
                                count++
                                continue
                            }
                            if (count % 2 == 0) {
                                last = length - 2
                            }
                            break
                        }
                    } else {
                        // Steps last back over trailing code points from the listed set, but only
                        // while last > 0. Then, if the one before is 8205, it jumps two back and
                        // repeats. For example, with [A, 8205, B] last goes from 2 to 0, so the
                        // joined sequence is removed as a unit.
                        while (true) {
                            if (last > 0) {
                                val codePoint = codePoints[last]
                                if (codePoint == 65039 || codePoint == 65038 || codePoint == 8419 ||
                                    codePoint in 127995 until 128000 ||
                                    codePoint in 917536 until 917632 ||
                                    codePoint in 768 until 880
                                ) {
                                    last--
                                    continue
                                }
                            }
                            if (last < 2 || codePoints[last - 1] != 8205) {
                                break
                            }
                            last -= 2
                        }
                    }
                    // Character.charCount turns code points into char counts because substring
                    // works on UTF-16 indices; a supplementary code point adds 2.
                    for (position in D.r_2.L0(0, last)) {
                        keep += Character.charCount(codePoints[position])
                    }
                }
                F1.x(
                    android.support.v4.media.session.b_2.c(keep, keep),
                    text.substring(0, keep) + text.substring(start),
                    4
                )
            }

            (first as (F1.x) -> Unit)(
                cut
            )
        }

        14 -> {
            (second as H0.c0_2).value =
                first as EmojiEntry
            Unit
        }

        15 -> (first as (String) -> Unit)((second as EmojiEntry).emoji)

        16 -> {
            (first as P6.n_2).U(null)
            (second as H0.c0_2).value = null
            Unit
        }

        17 -> {
            val p = first as Post
            // Pairs each media item with the triggers whose slide equals its position, and passes
            // these along with the index held in the state.
            MediaSelection.update(
                ((second as H0.c0_2).value as Number).toInt(),
                p.media.mapIndexed { i, m ->
                    ViewerItem(
                        m,
                        triggers = p.triggers.filter {
                            it.slide == i
                        })
                })
            Unit
        }

        18 -> {
            val cb = first as r1.Z_2
            val url = second as LinkPreview
            runCatching {
                cb.a(url.url)
            }
            Unit
        }

        19 -> {
            (first as MainViewModel).setLanguage(second as AppLanguage)
            Unit
        }

        20 -> {
            val hint = second as H0.h0_2
            // 7L * 24 * 60 * 60 * 1000 is seven days in milliseconds (604,800,000). hint.k() is
            // then written under "notify_hint_until", and apply commits the edit asynchronously.
            hint.l(System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000)
            (first as AppPreferences).prefs.edit()
                .putLong("notify_hint_until", hint.k())
                .apply()
            Unit
        }

        21 -> (first as (Place) -> Unit)(second as Place)

        22 -> {
            (second as H0.c0_2).value =
                "/comments/${(first as CommentItem).id}/likes"
            Unit
        }

        23 -> {
            val value = second as H0.c0_2
            val id = (first as Song).id
            // Acts as a toggle: with 5 held, song 5 clears it to null, while song 7 replaces it
            // with 7.
            value.value = if (value.value as Long? == id) null else id
            Unit
        }

        24 -> (first as (ProfileTab) -> Unit)(second as ProfileTab)

        25 -> {
            (second as H0.c0_2).value =
                (first as Profile).username
            Unit
        }

        26 -> {
            (first as Navigator).navigate(
                GroupInfo((second as GroupHit).id)
            )
            Unit
        }

        27 -> {
            (first as R0.u_2).remove(second as LinkPreviewState)
            Unit
        }

        28 -> (first as (PopMessage) -> Unit)(second as PopMessage)

        else -> {
            val context = first as Context
            // The verified copy is assigned before save, so the saved data includes it. With no
            // current manager, only the back navigation runs.
            E2EManager.current?.let {
                it.stored = it.stored.copy(verified = true)
                E2EManager.save(context, it.accountId, it.stored)
                E2EManager.verificationPending.value = false
            }
            (second as Navigator).back()
            Unit
        }
    }
}
