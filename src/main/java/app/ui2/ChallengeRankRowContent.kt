/*
 * Draws one row of a lazy list, and kind picks the layout: 0 draws a Challenge, and any other
 * value draws a GroupRank. Each call receives the item scope, the row index, the composer and a
 * change mask. It reads items[index] and casts it to the type that kind selects, so items and kind
 * must agree. A tap on either layout runs a DispatchAction built from onSelect, with code 2 for
 * challenges and 7 for ranks. Every path returns q6.z_2.a.
 */
package app.ui2

import app.cache.IconSet
import app.core.MiscHelpers
import app.main.ValueFormatter
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.GroupRank

/**
 * items is indexed directly by the index argument, so an index past its end throws instead of
 * drawing an empty row.
 */
class ChallengeRankRowContent(
    val items: List<*>,
    val onSelect: Navigator,
    val resources: AppStrings,
    val kind: Int
) : kotlin.jvm.internal.m_2(4), E6.g_2 {
    override fun c(
        itemArg: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        // Only 0 selects the challenge layout; negative and all other values fall through to the
        // rank layout.
        when (kind) {
            0 -> {
        val item = itemArg as q0.d_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as H0.p_2
        val changed = (changedArg as Number).toInt()
        var dirty = changed
        // Bits already set in changed are kept; missing ones are filled in from the composer
        // checks. For example, changed = 0 with composer.g(item) true and composer.e(index) false
        // gives dirty = 0x4 or 0x10 = 0x14.
        if (changed and 0x6 == 0) {
            dirty = changed or if (composer.g(item)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.e(index)) 0x20 else 0x10
        }
        // Skip the row when nothing changed and the composer allows skipping.
        if (dirty and 0x93 != 0x92 || !composer.C()) {
            // Bit 0x80 can only come from changed, so with changed = 0 the test always passes and
            // the row is drawn. With changed = 0x92, both fill-in steps are skipped, 0x92 and 0x93
            // gives 0x92, and composer.C() alone decides.
            val challenge = items[index] as Challenge
            composer.V(1409989412)
            val q = androidx.compose.foundation.layout.d_2.c(T0.n_2.b, 1f)
            composer.V(1846599099)
            // A new DispatchAction is built and passed to composer.f0 when either composer check
            // on onSelect or challenge is true, or when composer.L() returned H0.l_2.a; otherwise
            // the value from composer.L() is used as is.
            val d = composer.g(onSelect) or composer.i(challenge)
            var n = composer.L()
            if (d || n === H0.l_2.a) {
                n = DispatchAction(onSelect, 2, challenge)
                composer.f0(n)
            }
            composer.q(false)
            val cid = androidx.compose.foundation.a.g(q, false, null, n as E6.a, 0x7)
            val pad = androidx.compose.foundation.layout.a.k(cid, 16f, 10f)
            val rb = p0.g0_2.b(p0.j.a, T0.b_2.c0, composer, 0x30)
            val ld = composer.P
            val lm = composer.n()
            val rm = T0.a.c(composer, pad)
            val la = q1.j.b
            // The same steps, from composer.Z() through the H0.d_2.X call with q1.j.d, repeat for
            // each nested container: this row, then the trophy box, then the text column. All
            // three share la and setLd.
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rb)
            H0.d_2.X(q1.j.e, composer, lm)
            val setLd = q1.j.g
            if (composer.O || composer.L() != ld) {
                R0.y_2.s(ld, composer, ld, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm)
            // The trophy box combines a 44-unit size with a 14-unit w0.e_2.b shape and a fixed
            // colour constant.
            val trophyBg = androidx.compose.foundation.a.b(
                c4.y_2.y(androidx.compose.foundation.layout.d_2.j(T0.n_2.b, 44f), w0.e_2.b(14f)),
                a1.p_2.b(872402293),
                a1.p_2.a
            )
            val cd = p0.p_2.e(T0.b_2.W, false)
            val ld2 = composer.P
            val lm2 = composer.n()
            val rm2 = T0.a.c(composer, trophyBg)
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, cd)
            H0.d_2.X(q1.j.e, composer, lm2)
            if (composer.O || composer.L() != ld2) {
                R0.y_2.s(ld2, composer, ld2, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm2)
            // Closed challenges show a faded trophy.
            IconSet.icon("trophy", 26f, null, if (challenge.isClosed()) 0.5f else 1f, null, composer, 0x36, 0x14)
            composer.q(true)
            val rest = MiscHelpers.boxWithPadding(T0.n_2.b, 12f, composer, 1f)
            val rc = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
            val ld3 = composer.P
            val lm3 = composer.n()
            val rm3 = T0.a.c(composer, rest)
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rc)
            H0.d_2.X(q1.j.e, composer, lm3)
            if (composer.O || composer.L() != ld3) {
                R0.y_2.s(ld3, composer, ld3, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm3)
            D0.u1_2.b(challenge.title, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, AppTextStyles.subtitleStyle, composer, 0, 0xc30, 0xd7fe)
            // The caption is the goal text, then a spaced middle dot, then the end-date text.
            val meta = A0.k_2.e(resources.challengeGoal(challenge.metric, challenge.target, challenge.unit), " \u00b7 ", resources.challengeEnd(challenge.endDate))
            D0.u1_2.b(meta, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.captionStyle, composer, 0, 0, 0xfffe)
            composer.q(true)
            composer.V(-823136954)
            // The check mark appears only for a joined challenge that is still open; a joined but
            // closed challenge shows no mark, only the faded trophy.
            if (challenge.joined && !challenge.isClosed()) {
                ComponentsKt.UppercaseLabel("\u2713", null, ColorPalette.positive, composer, 0x6, 2)
            }
            MiscHelpers.saveFlags(composer, false, true, false)
        } else {
            composer.P()
        }
    }
            else -> {
        // Rank rows run the same change-mask test before reading items[index] as a GroupRank.
        val item = itemArg as q0.d_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as H0.p_2
        val changed = (changedArg as Number).toInt()
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = changed or if (composer.g(item)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.e(index)) 0x20 else 0x10
        }
        // Skip the row when nothing changed and the composer allows skipping.
        if (dirty and 0x93 != 0x92 || !composer.C()) {
            val rank = items[index] as GroupRank
            composer.V(-1350113)
            // The background is ColorPalette.highlight when rank.member is true, otherwise
            // a1.u_2.f.
            val q = androidx.compose.foundation.a.b(
                androidx.compose.foundation.layout.d_2.c(T0.n_2.b, 1f),
                if (rank.member) ColorPalette.highlight else a1.u_2.f,
                a1.p_2.a
            )
            composer.V(138506787)
            // The challenge row checks its item with composer.i; this row checks rank with
            // composer.g.
            val d = composer.g(onSelect) or composer.g(rank)
            var n = composer.L()
            if (d || n === H0.l_2.a) {
                n = DispatchAction(onSelect, 7, rank)
                composer.f0(n)
            }
            composer.q(false)
            val cid = androidx.compose.foundation.a.g(q, false, null, n as E6.a, 0x7)
            val pad = androidx.compose.foundation.layout.a.k(cid, 16f, 8f)
            val rb = p0.g0_2.b(p0.j.a, T0.b_2.c0, composer, 0x30)
            val ld = composer.P
            val lm = composer.n()
            val rm = T0.a.c(composer, pad)
            val la = q1.j.b
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rb)
            H0.d_2.X(q1.j.e, composer, lm)
            val setLd = q1.j.g
            if (composer.O || composer.L() != ld) {
                R0.y_2.s(ld, composer, ld, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm)
            val num = rank.rank.toString()
            // The top three places get the accent colour.
            val styleA = z1.I_2.b(AppTextStyles.bodyStyle, if (rank.rank <= 3) ColorPalette.accent else ColorPalette.muted, G6.a.I(16), null, null, 0L, 0L, null, 16777212)
            // The number sits in a 36-unit-wide slot. Because only rank <= 3 is tested, rank 3
            // gets the accent colour, rank 4 gets muted, and a rank of 0 or below would also get
            // accent.
            D0.u1_2.b(num, androidx.compose.foundation.layout.d_2.m(T0.n_2.b, 36f), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, styleA, composer, 0x30, 0, 0xfffc)
            val colSize = c4.y_2.y(androidx.compose.foundation.layout.d_2.j(T0.n_2.b, 40f), w0.e_2.b(12f))
            val rb2 = p0.p_2.e(T0.b_2.S, false)
            val ld2 = composer.P
            val lm2 = composer.n()
            val rm2 = T0.a.c(composer, colSize)
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rb2)
            H0.d_2.X(q1.j.e, composer, lm2)
            if (composer.O || composer.L() != ld2) {
                R0.y_2.s(ld2, composer, ld2, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm2)
            // A null banner falls back to the scene named "dusk".
            SceneCatalog.drawScene(rank.banner ?: "dusk", androidx.compose.foundation.layout.b_2.a.b(), 0f, false, true, 0f, composer, 0x6000, 0x2c)
            composer.q(true)
            val rest = MiscHelpers.boxWithPadding(T0.n_2.b, 10f, composer, 1f)
            val rc = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
            val ld3 = composer.P
            val lm3 = composer.n()
            val rm3 = T0.a.c(composer, rest)
            composer.Z()
            if (composer.O) {
                composer.m(la)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rc)
            H0.d_2.X(q1.j.e, composer, lm3)
            if (composer.O || composer.L() != ld3) {
                R0.y_2.s(ld3, composer, ld3, setLd)
            }
            H0.d_2.X(q1.j.d, composer, rm3)
            D0.u1_2.b(rank.name, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, AppTextStyles.subtitleStyle, composer, 0, 0xc30, 0xd7fe)
            D0.u1_2.b(resources.membersLabel(rank.members), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, z1.I_2.b(AppTextStyles.captionStyle, 0L, G6.a.I(12), null, null, 0L, 0L, null, 16777213), composer, 0, 0, 0xfffe)
            composer.q(true)
            composer.V(155699372)
            // Only first place gets the small trophy and an 8-unit spacer; the composer.q(false)
            // after this block runs in both cases.
            if (rank.rank == 1) {
                IconSet.icon("trophy", 18f, null, 0f, null, composer, 54, 28)
                p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.m(T0.n_2.b, 8f))
            }
            composer.q(false)
            // Reading delta once into a local lets the null check and the sign comparisons use the
            // same value.
            val delta = rank.delta
            if (delta != null) {
                composer.V(155704217)
                val deltaText = L6.o_2.I(delta)
                // Rising groups are shown as positive, falling ones as negative.
                val styleD = z1.I_2.b(AppTextStyles.bodyStyle, if (delta > 0.0) ColorPalette.positive else if (delta < 0.0) ColorPalette.negative else ColorPalette.muted, G6.a.I(16), null, null, 0L, 0L, null, 16777212)
                // A delta of exactly 0.0 is still shown, in the muted colour; only a null delta
                // switches the row to the total.
                D0.u1_2.b(deltaText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, styleD, composer, 0, 0, 0xfffe)
                composer.q(false)
            } else {
                // When there is no delta, the total is formatted compactly and shown in the body
                // style at size 16.
                composer.V(155707823)
                D0.u1_2.b(ValueFormatter.formatCompact(rank.total), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, z1.I_2.b(AppTextStyles.bodyStyle, 0L, G6.a.I(16), null, null, 0L, 0L, null, 16777213), composer, 0, 0, 0xfffe)
                composer.q(false)
            }
            composer.q(true)
            composer.q(false)
        } else {
            composer.P()
        }
    }
        }
        return q6.z_2.a
    }
}
