/*
 * Draws the search button of a top bar: a box whose background and text color depend on
 * isSearching, labelled with the offline or normal text in upper case and wired to an Action0Impl
 * click handler. The handler receives the query, focus, list, selection, flag and open holders
 * together with messages, scope, viewModel, navigator and strings, so the work done on click runs
 * through those shared objects rather than through this class.
 */
package app.ui2

import app.main.MainViewModel

class SearchTopBar(
    val isSearching: Boolean,
    val scope: P6.x,
    val viewModel: MainViewModel,
    val isOffline: Boolean,
    val strings: AppStrings,
    val navigator: Navigator,
    val queryState: H0.c0_2,
    val messages: R0.u_2,
    val focusState: H0.c0_2,
    val listState: H0.g0_2,
    val selectionState: H0.c0_2,
    val flagState: H0.c0_2,
    val openState: H0.c0_2
) :
    E6.f_2 {
    /**
     * The first argument must be a p0.j0_2 and the third a Number. When n and 0x11 equals 16 and
     * C() is true, the body is skipped through P().
     */
    override fun a(any: Any?, composer: Any?, n: Any?): Any? {
        val rowScope = any as p0.j0_2
        val composer2 = composer as H0.p_2
        val i = (n as Number).toInt()
        if ((i and 0x11) == 16 && composer2.C()) {
            composer2.P()
        } else {
            var fill: T0.q_2 =
                c4.y_2.y(
                    androidx.compose.foundation.layout.a.n(
                        T0.n_2.b,
                        0.0f,
                        0.0f,
                        8f,
                        0.0f,
                        11
                    ),
                    w0.e_2.b(12f)
                )
            // isSearching picks activeBackground over surface for the background, and a1.u_2.b
            // over mutedText for the label color.
            val z: Boolean = isSearching
            fill = androidx.compose.foundation.a.b(
                fill,
                if (z) ColorPalette.activeBackground else ColorPalette.surface,
                a1.p_2.a
            )
            composer2.V(-2001821489)
            // Action0Impl is rebuilt on first use or when scope, viewModel, isOffline, strings or
            // navigator change. The holders and messages are passed in but not checked, and
            // isSearching is not an input to it.
            val changed = composer2.i(scope) or composer2.i(viewModel)
            val offlineChanged = changed or composer2.h(isOffline)
            val inputsChanged = offlineChanged or composer2.i(strings) or composer2.g(navigator)
            var rememberedValue = composer2.L()
            if (inputsChanged || rememberedValue == H0.l_2.a) {
                val search = Action0Impl(
                    scope, queryState, messages,
                    isOffline,
                    viewModel, navigator,
                    focusState, listState,
                    strings, selectionState,
                    flagState, openState
                )
                composer2.f0(search)
                rememberedValue = search
            }
            val remembered = rememberedValue as E6.a
            composer2.q(false)
            // The remembered handler and isSearching are applied to the modifier chain after the
            // background, and layout.a.k then applies 16f and 10f.
            fill = androidx.compose.foundation.a.g(fill, z, null, remembered, 6)
            fill =
                androidx.compose.foundation.layout.a.k(
                    fill,
                    16f,
                    10f
                )
            val contentAlignment = (p0.p_2.e(
                T0.b_2.S,
                false
            ))

            val compositeKeyHash = (composer2.P)
            val composition = (composer2.n())
            val modifier = (T0.a.c(
                composer2,
                fill
            ))
            val nodeFactory = q1.j.b
            // Z() starts the box node, with m(q1.j.b) when O is true or i0() otherwise. The
            // alignment, locals, hash and modifier are then set in that order, the hash only on
            // insertion or when L() differs.
            composer2.Z()
            if (composer2.O) {
                composer2.m(nodeFactory)
            } else {
                composer2.i0()
            }
            H0.d_2.X(
                q1.j.f,
                composer2,
                contentAlignment
            )
            H0.d_2.X(q1.j.e, composer2, composition)
            val setCompositeKeyHash = q1.j.g
            if (composer2.O || composer2.L() != compositeKeyHash) {
                R0.y_2.s(compositeKeyHash, composer2, compositeKeyHash, setCompositeKeyHash)
            }
            H0.d_2.X(q1.j.d, composer2, modifier)
            // isOffline picks offlineButtonLabel() over buttonLabel(), and uppercase() changes the
            // case without depending on the device locale.
            val label: String = if (isOffline) strings.offlineButtonLabel() else strings.buttonLabel()

            D0.u1_2.b(
                label.uppercase(),
                null,
                0L,
                0L,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                z1.I_2.b(
                    TextStyles.button,
                    if (isSearching) a1.u_2.b else ColorPalette.mutedText,
                    0L,
                    null,
                    null,
                    0L,
                    0L,
                    null,
                    16777214
                ),
                composer2,
                0,
                0,
                65534
            )
            // This q(true) closes the box opened by Z().
            composer2.q(true)
        }
        return q6.z_2.a
    }
}
