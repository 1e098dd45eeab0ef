package app.sheet

import D0.L0_2
import D0.M0_2
import U6.c_2
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.u_2
import o1.H_2
import o1.K_2
import o1.S_2
import p0.p_2
import p0.r_2
import x1.a
import x1.h_2
import x1.i_2
import java.io.Serializable

// Mode 0 sets the sheet's accessibility actions on a semantics receiver; any other mode places the measured children.
class SheetAction(
    @JvmField val payload: Any?,
    @JvmField val label: Any?,
    @JvmField val source: Any?,
    @JvmField val key: Serializable,
    @JvmField val scope: Any?,
    @JvmField val handler: Any?,
    @JvmField val mode: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * The receiver is cast differently in each mode, so passing the wrong type throws
     * ClassCastException; both branches return Unit.
     */
    override fun invoke(receiver: Any?): Any? {
        when (mode) {
            0 -> {
                val semantics = receiver as i_2
                // In mode 0 the same constructor fields take other roles: label, source and key
                // must be Strings, and each becomes the text of one accessibility action.
                val dismissAction = D0.j0_2(0, scope as () -> Unit)
                semantics.e(h_2.t, a(label as String, dismissAction))
                val sheetState = payload as L0_2
                val currentValue = (sheetState.b.g as H0.j0_2<*>).value as M0_2
                val coroutineScope = handler as c_2
                // At most one further action is added: expand when the current value is
                // PartiallyExpanded, otherwise collapse only if the anchor map holds
                // PartiallyExpanded; if neither holds, only the first action is set.
                if (currentValue == M0_2.PartiallyExpanded) {
                    val expandAction = D0.d0_2(sheetState, coroutineScope, sheetState, 1)
                    semantics.e(h_2.r, a(source as String, expandAction))
                } else if ((sheetState.b.f().a as Map<*, *>).containsKey(M0_2.PartiallyExpanded)) {
                    val collapseAction = B0.d0_2(sheetState, 1, coroutineScope)
                    semantics.e(h_2.s, a(key as String, collapseAction))
                }
                return Unit
            }
            else -> {
                val placementScope = receiver as S_2
                val placeables = payload as Array<Placeable?>
                // The placeable array and the list in label share one index, so the list must be
                // at least as long; a null element fails the cast to Placeable.
                for (index in placeables.indices) {
                    val placeable = placeables[index] as Placeable
                    // Here key and scope are both read through their S field, and source supplies
                    // the layout direction.
                    p_2.b(placementScope, placeable, (label as List<*>)[index] as H_2, (source as K_2).layoutDirection, (key as u_2).S, (scope as u_2).S, (handler as r_2).a_2)
                }
                return Unit
            }
        }
    }
}
