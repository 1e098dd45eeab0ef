/*
 * Implements a one-argument function whose behaviour is fixed by the mode given to the
 * constructor. invoke casts its argument to the type that mode expects, then either returns a
 * value read from it (an id, a username, a key or a formatted string) or performs a side effect
 * and returns Unit. If the argument has the wrong type for the chosen mode, the cast throws
 * ClassCastException. Modes 0 through 28 each have their own branch, and any other mode, including
 * a negative one, runs the last branch. Some pairs of modes behave identically: 2 and 3, 5 and 6,
 * 7 and 8, 19 and 20.
 */
package app.ui2

import android.webkit.WebView
import app.core.Formats
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.GroupRank
import com.sybenix.app.data.Post
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.UserCard

class ActionLambdas(val mode: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                return (arg as RuleDetail).id
            }
            1 -> {
                // Only the cast runs here. An argument that is null or not an Int throws, and any
                // other argument yields Unit.
                arg as Int
                return Unit
            }
            2 -> {
                return (arg as UserCard).username
            }
            3 -> {
                return (arg as UserCard).username
            }
            4 -> {
                return (arg as Rule).id
            }
            5 -> {
                return (arg as Conversation).id
            }
            6 -> {
                return (arg as Conversation).id
            }
            7 -> {
                // Int division truncates toward zero, so 7 gives 3, -7 gives -3 and 1 gives 0.
                return (arg as Int) / 2
            }
            8 -> {
                return (arg as Int) / 2
            }
            9 -> {
                return arg as String?
            }
            10 -> {
                return (arg as Rule).id
            }
            11 -> {
                // The nullable cast accepts both null and a Long, so only an argument of some
                // other type throws.
                arg as Long?
                return Unit
            }
            12 -> {
                return "@" + (arg as String)
            }
            13 -> {
                // The result starts with the Unicode minus sign U+2212 rather than an ASCII
                // hyphen. The Double itself is converted and displayed as given, so a negative
                // input would show two signs.
                return "\u2212" + Formats.display(Formats.convert("dec", arg as Double))
            }
            14 -> {
                val builder = arg as d7.h_2
                builder.b = true
                return Unit
            }
            15 -> {
                return (arg as CatalogExtension).id
            }
            16 -> {
                val view = arg as WebView
                // The JavaScript interface is removed before destroy is called, because a WebView
                // must not be used once it has been destroyed.
                view.removeJavascriptInterface("MomentumAndroid")
                view.destroy()
                return Unit
            }
            17 -> {
                return "@" + (arg as UserCard).username
            }
            18 -> {
                return (arg as Post).key
            }
            19 -> {
                return (arg as M6.h_2).b()
            }
            20 -> {
                return (arg as M6.h_2).b()
            }
            21 -> {
                return (arg as RankEntry).owner.id
            }
            22 -> {
                return (arg as GroupRank).name
            }
            23 -> {
                return Formats.format(arg as Double)
            }
            24 -> {
                arg as UiEvent
                return Unit
            }
            25 -> {
                arg as UiEvent
                return Unit
            }
            26 -> {
                x1.q_2.d(arg as x1.i_2, "close")
                return Unit
            }
            27 -> {
                (arg as a1.O_2).e(-1.0f)
                return Unit
            }
            28 -> {
                val drawScope = arg as c1.e_2
                val painter = GridPainter(drawScope, 11, 12)
                val lineColor = a1.p_2.b(352321535)
                val fillColor = a1.p_2.b(1728053247)
                val outlineColor = a1.p_2.b(587202559)
                GridPattern.drawGrid(painter, lineColor, fillColor, a1.u_2(outlineColor), null)
                // Highlight every listed cell (column, row)
                for (cell in GridPattern.cells as List<Pair<*, *>>) {
                    // Number.toInt accepts any boxed numeric type, so an Int, a Long or a Double
                    // all work. For example, a Double of 3.7 becomes column 3.
                    val column = (cell.first as Number).toInt()
                    val row = (cell.second as Number).toInt()
                    painter.fillCell(a1.p_2.c(3438605556L), column, row)
                }
                return Unit
            }
            else -> {
                val layer = arg as a1.O_2
                // The guard makes this branch take effect only once: bit 0x8000 is ORed into S
                // only while f0 is not yet 1. For example, S of 0x0001 becomes 0x8001, and a
                // second call leaves both fields unchanged.
                if (layer.f0 != 1) {
                    layer.S = layer.S or 0x8000
                    layer.f0 = 1
                }
                return Unit
            }
        }
    }
}
