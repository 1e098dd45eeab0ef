/*
 * A one-argument function object whose kind selects a body in invoke. Many kinds map a data item
 * to a string key. Others run side effects, set builder flags or register descriptor names. Kind 0
 * is the extractor behind CoroutineDispatcher.Key. Each branch casts p1 to the type it expects, so
 * a mismatched argument throws ClassCastException. Kinds above 28 or below 0 give "m" plus a
 * UserCard's username.
 */
package app.coroutine

import app.call.RuleOverlay
import app.draw.BrightnessBar
import app.leaderboard.WeeklyLeaderboardCard
import app.ui2.BackgroundDrawer
import app.ui2.ChatDraft
import app.ui2.GroupCallbacks
import app.ui2.GroupKey
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MemberKey
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.Reactor
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.UserCard
import org.webrtc.SurfaceViewRenderer
import kotlin.coroutines.CoroutineContext

// One-argument callbacks; [kind] selects which one runs.
class ValueMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            28 -> { val rankEntry = p1 as RankEntry; WeeklyLeaderboardCard.tags("rank", rankEntry.user.username) }
            // The one-letter prefixes keep keys from different item types apart. For example, rule
            // id 5 gives "r5" while challenge 5 gives "c5", and the default branch would give
            // "malice" for the user alice.
            27 -> { val event = p1 as RuleDetail; "r" + event.id }
            26 -> { val chatInput = p1 as Challenge; "c" + chatInput.challengeId }
            25 -> { val user = p1 as UserCard; user.username }
            24 -> { val reactor = p1 as Reactor; reactor.user.username }
            23 -> Unit
            22 -> { val callHistory = p1 as UserCard; callHistory.username }
            21 -> { val friendRequest = p1 as UserCard; friendRequest.username }
            20 -> { val user = p1 as ChatDraft; user.key }
            19 -> { val user = p1 as Conversation; user.id }
            18 -> { val event = p1 as MemberKey; event.username }
            17 -> { val b = p1 as Boolean; RuleOverlay.update(b); Unit }
            // If no callback is registered in GroupCallbacks.onGroup, nothing happens and Unit is
            // still returned.
            16 -> { val surfaceViewRenderer = p1 as SurfaceViewRenderer; surfaceViewRenderer.release() }
            15 -> { val scope = p1 as X0.c_2; val shader = BrightnessBar(scope.c()); scope.a(H0.Y_2(BackgroundDrawer(shader, 0), 2)) }
            14 -> { val groupKey = p1 as GroupKey; val callback = GroupCallbacks.onGroup; callback?.invoke(groupKey); Unit }
            13 -> { val enter = g0.B_2.a(null, 3); val exit = g0.B_2.b(null, 3); g0.u_2(enter, exit) }
            // Returns the Long unchanged, so a non-Long argument fails at the cast.
            12 -> p1 as Long
            11 -> { val receiver = p1 as x1.i_2; x1.q_2.d(receiver, "election"); Unit }
            // Formats one byte as two lowercase hex digits. Java's Formatter treats a negative
            // Byte as unsigned here, so 10 gives "0a" and -1 gives "ff".
            10 -> { val digest = p1 as Byte; java.lang.String.format("%02x", digest) }
            9 -> { val builder = p1 as d7.h_2; builder.b = true; Unit }
            8 -> { val builder = p1 as d7.h_2; builder.b = true; Unit }
            // Reads the first capture group, so the regex that produced the match needs at least
            // one group, or indexing throws.
            7 -> { val match = p1 as MatchResult; M6.m_2.Y0(match.groupValues[1], '.').lowercase() }
            6 -> { val digest = p1 as Byte; java.lang.String.format("%02x", digest) }
            5 -> { val builder = p1 as d7.h_2; builder.b = true; builder.a = false; Unit }
            4 -> { val builder = p1 as d7.h_2; builder.b = true; builder.a = false; Unit }
            3 -> Unit
            2 -> {
                // The entry key must be a String and the value a d7.l_2, or the casts throw.
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as d7.l_2
                val builder = StringBuilder()
                json.C_2.a(builder, key)
                // For example, a key written through json.C_2.a is followed by ':' and then the
                // value's own toString text.
                builder.append(':').append(value).toString()
            }
            1 -> {
                // Registers five named element descriptors on the builder in the fixed order
                // JsonPrimitive, JsonNull, JsonLiteral, JsonObject, JsonArray.
                val descriptorBuilder = p1 as a7.a
                a7.a.a(descriptorBuilder, "JsonPrimitive", d7.o_2(A4.k_2(4)))
                a7.a.a(descriptorBuilder, "JsonNull", d7.o_2(A4.k_2(5)))
                a7.a.a(descriptorBuilder, "JsonLiteral", d7.o_2(A4.k_2(6)))
                a7.a.a(descriptorBuilder, "JsonObject", d7.o_2(A4.k_2(7)))
                a7.a.a(descriptorBuilder, "JsonArray", d7.o_2(A4.k_2(8)))
                Unit
            }
            // A null element or one that is not a CoroutineDispatcher yields null. As the
            // extractor of CoroutineDispatcher.Key, this is what makes that key match only
            // dispatchers.
            0 -> { val element = p1 as CoroutineContext.Element?; if (element is CoroutineDispatcher) element else null }
            else -> { val user = p1 as UserCard; "m" + user.username }
        }
    }
}
