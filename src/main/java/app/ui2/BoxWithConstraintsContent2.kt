/*
 * Builds the box's content as three nested layout nodes: an outer column whose modifier folds in
 * boxScope.b(), a full-width header row holding ModalMenu, and an inner column holding the header
 * image, the clickable "Momentum" title, the gauge icon and the user card surface. Each node
 * follows one sequence: read the layout, hash, locals and materialized modifier, call Z(), then m
 * or i0, then run the four q1.j setters. The q(true) calls end the nodes in the reverse order of
 * their Z() calls. momentumState reaches only the title's ClickAction, and the other eleven
 * constructor values are handed unchanged to CardContent.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.icons.IconsKt
import app.main.MainViewModel

// Content of the BoxWithConstraints: header row with the menu, the title, the gauge and the user card.
class BoxWithConstraintsContent2(
    val scope: MainViewModel,
    val viewModel: AppStrings,
    val momentumState: MutableState<Any?>,
    val pagerState: q6.j,
    val refreshState: MutableState<Any?>,
    val cardState: MutableState<Any?>,
    val onClick: () -> Unit,
    val tabState: MutableState<Any?>,
    val userState: MutableState<Any?>,
    val themeState: U6.c_2,
    val contentState: MutableState<Any?>,
    val scrollState: MutableState<Any?>,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(boxScope: Any?, composer: Any?, changed: Any?): Any? {
        // Every parameter arrives untyped and is cast here, so anything other than these two types
        // and an Int for changed throws ClassCastException.
        boxScope as androidx.compose.foundation.layout.c_2
        composer as H0.p_2
        val bits = changed as Int
        // Add the scope's change state unless the caller already supplied it
        val dirty = if ((bits and 6) == 0) bits or (if (composer.g(boxScope)) 4 else 2) else bits
        // Worked example: changed 0 with g returning true gives dirty 4, and 4 and 0x13 is 0, so
        // the content is built; changed 18 keeps dirty 18 because 18 and 6 is 2, and 18 and 0x13
        // is 18, so P() runs instead whenever C() also returns true.
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            // base is the starting modifier that every child modifier and spacer below is built
            // from.
            val base = T0.n_2.b
            // boxScope is read only here, through boxScope.b(), so the outer column's modifier is
            // the one value built from the box scope whose change state was folded into dirty.
            val modifier = androidx.compose.foundation.layout.a.l(
                androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.d_2.g(
                        i1.c_2.X(base, i1.c_2.O(composer)), boxScope.b(), 0f, 2
                    ), 1f
                ), 16f, 0f, 2
            )
            // The same alignment is given to both the outer and the inner column.
            val alignment = T0.b_2.f0

            // Outer column node
            val columnLayout = p0.t_2.a(p0.j.g, alignment, composer, 54)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnModifier = T0.a.c(composer, modifier)
            // nodeFactory and the four setters read from q1.j are shared by all three nodes
            // instead of being read again for each one.
            val nodeFactory = q1.j.b
            composer.Z()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.i0()
            }
            val setLayout = q1.j.f
            H0.d_2.X(setLayout, composer, columnLayout)
            val setLocals = q1.j.e
            H0.d_2.X(setLocals, composer, columnLocals)
            val setHash = q1.j.g
            // The hash setter runs only when composer.O is true or when the value read by L()
            // differs from the hash captured before Z(). The layout, locals and modifier setters
            // run every time, and the row and inner column repeat this rule.
            if (composer.O || composer.L() != columnHash) {
                R0.y_2.s(columnHash, composer, columnHash, setHash)
            }
            val setModifier = q1.j.d
            H0.d_2.X(setModifier, composer, columnModifier)

            // Header row node holding the menu
            val rowModifier = androidx.compose.foundation.layout.a.n(
                androidx.compose.foundation.layout.d_2.c(base, 1f), 0f,
                12f, 0f, 0f, 13
            )
            // The row starts while the outer column is still open, so it becomes the outer
            // column's first child.
            val rowLayout = p0.g0_2.b(p0.j.b, T0.b_2.b0, composer, 6)
            val rowHash = composer.P
            val rowLocals = composer.n()
            val rowMaterialized = T0.a.c(composer, rowModifier)
            composer.Z()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.i0()
            }
            H0.d_2.X(setLayout, composer, rowLayout)
            H0.d_2.X(setLocals, composer, rowLocals)
            if (composer.O || composer.L() != rowHash) {
                R0.y_2.s(rowHash, composer, rowHash, setHash)
            }
            H0.d_2.X(setModifier, composer, rowMaterialized)
            ModalMenuKt.ModalMenu(
                scope,
                null, composer, 8, 0b10
            )
            // Ends the header row, which makes the inner column a sibling of the row inside the
            // outer column.
            composer.q(true)

            // Inner column node
            val innerLayout = p0.t_2.a(p0.j.c, alignment, composer, 48)
            val innerHash = composer.P
            val innerLocals = composer.n()
            val innerMaterialized = T0.a.c(composer, base)
            composer.Z()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.i0()
            }
            H0.d_2.X(setLayout, composer, innerLayout)
            H0.d_2.X(setLocals, composer, innerLocals)
            if (composer.O || composer.L() != innerHash) {
                R0.y_2.s(innerHash, composer, innerHash, setHash)
            }
            H0.d_2.X(setModifier, composer, innerMaterialized)
            ComponentsKt.renderHeader(
                viewModel.headerImage(), null, 0L, composer,
                0, 6
            )
            val style = AppTextStyles.subtitleStyle
            val size0 = G6.a.I(48)
            val gaugeModifier = androidx.compose.foundation.layout.d_2.c(base, 0.9f)
            // Remembered interaction source for the title
            composer.V(-1465425516)
            val storedSource = composer.L()
            val emptyMarker = H0.l_2.a
            val interactionSource =
                (if (storedSource === emptyMarker) R0.y_2.p(composer) else storedSource) as o0.i_2
            composer.q(false)
            // Remembered click action, recreated when the view model changes
            composer.V(-1465423514)
            // composer.i(scope) is checked before L(). Either a changed scope or the empty marker
            // builds a new ClickAction and stores it with f0; otherwise the stored action is
            // reused, so a change in momentumState alone does not rebuild it.
            val scopeChanged = composer.i(scope)
            var storedAction = composer.L()
            if (scopeChanged || storedAction === emptyMarker) {
                storedAction = ClickAction(scope, momentumState, 1)
                composer.f0(storedAction)
            }
            val onClickAction = storedAction as () -> Unit
            composer.q(false)
            // Only the title receives the remembered source and onClickAction, combined with the
            // 0.9 width fraction modifier.
            ComponentsKt.TitleText(
                "Momentum", style,
                size0,
                androidx.compose.foundation.a.f(gaugeModifier, interactionSource, null, false, onClickAction, 28),
                null, composer, 390, 16
            )
            p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(base, 20f))
            IconsKt.NamedIcon(
                "gauge", 3.5f, null, false,
                null, 0f, false, composer, 54, 124
            )
            // gap is used twice: once between the gauge icon and the card, and once after the
            // inner column ends.
            val gap = 24f
            p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(base, gap))
            val cardMod = androidx.compose.foundation.layout.d_2.n(base, 0f, 420f, 1)
            val gradient = R4.c_2.B(
                listOf(
                    a1.u_2(
                        a1.p_2.c(3860536875L)
                    ),
                    a1.u_2(
                        a1.p_2.c(3860010269L)
                    )
                ), 0f, 0f, 14
            )
            // CardContent is wrapped together with its own key and the composer, and it receives
            // every constructor value except momentumState.
            ComponentsKt.UserCardSurface(
                cardMod, gradient, 0f,
                null,
                P0.f_2.b(
                    -542876588,
                    CardContent(
                        pagerState, scope, refreshState, cardState, viewModel, onClick,
                        tabState, userState, themeState, contentState, scrollState
                    ),
                    composer
                ),
                composer, 24630, 12
            )
            // This q(true) ends the inner column and the one after the spacer ends the outer
            // column, so that spacer sits below the inner column inside the outer one.
            composer.q(true)
            p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(base, gap))
            composer.q(true)
        }
        // Unit is returned whichever branch ran.
        return Unit
    }
}
