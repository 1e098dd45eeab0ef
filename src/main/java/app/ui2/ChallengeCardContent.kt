/*
 * Draws the body of one challenge card. It shows an uppercased title, then a block holding the
 * momentum figure, a " / target" suffix in target mode and the rank when known outside target
 * mode. After that block come a progress bar in target mode and a reward line when the reward is
 * positive. All values come from the constructor fields, and nothing is kept between calls. On
 * every path, each composer.V call is followed by a composer.q(false); keep that pairing when
 * adding branches.
 */
package app.ui2

import androidx.compose.foundation.layout.d_2
import app.main.ValueFormatter
import app.text.TextHelpers
import app.widgets.UiKit
import com.sybenix.app.data.Challenge
import java.util.Locale

/** Content for a challenge card: current value, target, rank, progress and reward. */
class ChallengeCardContent(
    val strings: MessageStrings,
    val challenge: Challenge,
    val momentum: Double,
) : E6.f_2
{
    // When changedArg masked with 0x11 equals 0x10 and composer.C() returns true, only
    // composer.P() runs and no part of the card is drawn; otherwise every part below is emitted in
    // order.
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as H0.p_2
        val flags = (changedArg as Number).toInt()
        if ((flags and 0x11) == 0x10 && composer.C()) {
            composer.P()
        } else {
            // Locale.ROOT keeps the uppercasing independent of the device language, so locale
            // rules such as the Turkish dotted i do not change the title.
            val label = strings.cardTitle().uppercase(Locale.ROOT)

            UppercaseLabel(label, null, 0L, composer, 0, 6)
            val alignment = T0.b_2.d0
            val modifier = T0.n_2.b
            val measurePolicy = p0.g0_2.b(p0.j.a, alignment, composer, 48)

            val hash = composer.P
            val localMap = composer.n()

            val materialized = T0.a.c(composer, modifier)

            val nodeFactory = q1.j.b

            // composer.Z() here and composer.q(true) further down bracket the momentum, target
            // suffix, spacer and rank; the progress bar and reward are emitted after that close.
            composer.Z()

            // The same composer.O flag is tested again below, where it forces the hash step.
            if (composer.O) {

                composer.m(nodeFactory)

            } else {

                composer.i0()
            }

            H0.d_2.X(
                q1.j.f,
                composer,
                measurePolicy
            )

            H0.d_2.X(
                q1.j.e,
                composer,
                localMap
            )

            val setHash = q1.j.g

            // The hash step runs when composer.O is true or when the value returned by
            // composer.L() differs from the hash read above.
            if (composer.O || composer.L() != hash) {

                R0.y_2.s(hash, composer, hash, setHash)
            }


            H0.d_2.X(
                q1.j.d,
                composer,
                materialized
            )

            val style = AppTextStyles.numberStyle


            // Momentum uses the number style at 34 sp; the target suffix and the rank reuse that
            // base style at 16 and 20 sp, each with its own tint.
            D0.u1_2.b(
                ValueFormatter.formatInteger(momentum),
                null,
                0L,
                0L,
                0L,
                null, 0L, 0, false, 0, 0,
                z1.I_2.b(
                    style,
                    0L,
                    UiKit.sp(
                        34
                    ),
                    null,
                    null,
                    0L,
                    0L,
                    null, 16777213
                ),
                composer, 0, 0, 65534
            )

            composer.V(1366027723)

            val isTargetMode = challenge.isTargetMode()
            val target = challenge.target

            if (isTargetMode) {

                val tag = " / " + ValueFormatter.formatInteger(target)
                val l = UiKit.sp(
                    16
                )

                val targetStyle = z1.I_2.b(
                    style,
                    ColorPalette.tint8,
                    l,
                    null,
                    null,
                    0L,
                    0L,
                    null,
                    16777212
                )
                D0.u1_2.b(
                    tag, androidx.compose.foundation.layout.a.n(modifier, 0.0f, 0.0f, 0.0f, 4f, 7),
                    0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    targetStyle,
                    composer, 48, 0, 65532
                )
            }
            composer.q(false)
            p0.c_2.b(composer, p0.j0_2.a(1.0f))

            composer.V(1366036826)

            val myRank = challenge.myRank

            // Rank is drawn only when myRank is non-null and the challenge is not in target mode;
            // in target mode the inner section is still opened and closed but emits nothing.
            if (myRank != null) {
                val rank = myRank.toInt()
                composer.V(1366037010)
                if (!challenge.isTargetMode()) {
                    val rankLabel = strings.rankLabel(rank)

                    val l2 = UiKit.sp(
                        20
                    )

                    val rankStyle = z1.I_2.b(
                        style,
                        ColorPalette.tint9,
                        l2,
                        null,
                        null,
                        0L,
                        0L,
                        null, 16777212
                    )
                    D0.u1_2.b(
                        rankLabel, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        rankStyle,
                        composer, 0, 0, 65534
                    )
                }
                composer.q(false)
            }

            composer.q(false)

            composer.q(true)
            composer.V(1985760141)

            if (challenge.isTargetMode()) {

                p0.c_2.b(
                    composer,
                    d_2.e(modifier, 8f)
                )

                // The target > 0 guard avoids dividing by zero. Momentum 30 against target 120
                // gives 0.25, and target 0 gives 0.0. The ratio is not clamped, so 150 against 120
                // hands 1.25 to ProgressBar.
                val progress = if (target > 0.0) {
                    momentum / target
                } else {
                    0.0
                }

                // The bar turns tint12 once momentum reaches the target, e.g. 120 of 120, and
                // stays tint9 below it; with target 0 and momentum 0 it is tint12 while progress
                // is 0.0.
                val realColor =
                    if (momentum >= target) ColorPalette.tint12 else ColorPalette.tint9

                ProgressBar(progress, 20, realColor, null, composer, 48, 8)
            }

            composer.q(false)

            val myReward = challenge.myReward

            // A reward of 0 or less draws no line; otherwise TextHelpers.join builds the text from
            // "+", the formatted reward and " Momentum", drawn in tint12.
            if (myReward > 0.0) {
                D0.u1_2.b(
                    TextHelpers.join("+", ValueFormatter.formatInteger(myReward), " Momentum"),
                    null,
                    0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(
                        AppTextStyles.bodyStyle,
                        ColorPalette.tint12,
                        0L, null, null, 0L, 0L, null, 16777214
                    ),
                    composer, 0, 0, 65534
                )
            }
        }
        return q6.z_2.a
    }
}
