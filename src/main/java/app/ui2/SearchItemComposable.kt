/*
 * Draws one of three search-screen items through a Compose composer, chosen by kind. Kinds 0 and 1
 * draw a LockedCard with the first or second card's title and text. Any other kind draws a
 * clickable field holding m5.a.f("ui_search", …) and the search hint. Each variant's handler is a
 * ClickActionInvoker over the same Navigator with a different number (3, 4 or 10), reused from
 * composer.L() until composer.g reports the navigator changed. The secondary constructor swaps the
 * parameter order and fixes kind 2, so kinds 0 and 1 come only from the primary constructor.
 */
package app.ui2

class SearchItemComposable(
    private val state: AppStrings,
    private val callbacks: Navigator,
    private val kind: Int
) : E6.f_2 {

    constructor(callbacks: Navigator, state: AppStrings) : this(state, callbacks, 2)

    /**
     * In every branch, changed masked with 0x11 equal to 16, together with composer.C() being
     * true, skips drawing and only calls composer.P().
     */
    override fun a(itemScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as H0.p_2
        val changed = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val title = state.firstCardTitle()
                    val text = state.firstCardText()
                    composer.V(1446823388)
                    val navigator = callbacks
                    // Only the navigator is checked for changes. The title and text are read from
                    // state on every pass but never force a new handler.
                    val changedNavigator = composer.g(navigator)
                    var onClick = composer.L()
                    if (changedNavigator || onClick == H0.l_2.a) {
                        onClick = ClickActionInvoker(navigator, 3)
                        composer.f0(onClick)
                    }
                    composer.q(false)
                    // Kinds 0 and 1 create no layout node of their own. LockedCard receives the
                    // two strings and the handler, with 0 as its last argument.
                    ChatComposables2.LockedCard(title, text, onClick as () -> Unit, composer, 0)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val title = state.secondCardTitle()
                    val text = state.secondCardText()
                    composer.V(1446830398)
                    val navigator = callbacks
                    val changedNavigator = composer.g(navigator)
                    var onClick = composer.L()
                    if (changedNavigator || onClick == H0.l_2.a) {
                        onClick = ClickActionInvoker(navigator, 4)
                        composer.f0(onClick)
                    }
                    composer.q(false)
                    ChatComposables2.LockedCard(title, text, onClick as () -> Unit, composer, 0)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val size16 = 16f
                    // Padding through a.k with 16f and 6 comes before d_2.c. The 14f value feeds
                    // both w0.e_2.b, passed to c4.y_2.y, and the inner a.k applied after the click
                    // handler.
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(
                        androidx.compose.foundation.layout.a.k(modifier, size16, 6), 1.0f)
                    val size14 = 14f
                    val boxModifier = androidx.compose.foundation.a.b(
                        c4.y_2.y(rowModifier, w0.e_2.b(size14)), ColorPalette.searchFieldBackground, a1.p_2.a)
                    composer.V(1177631939)
                    val navigator = callbacks
                    val changedNavigator = composer.g(navigator)
                    var onClick = composer.L()
                    if (changedNavigator || onClick == H0.l_2.a) {
                        onClick = ClickActionInvoker(navigator, 10)
                        composer.f0(onClick)
                    }
                    composer.q(false)
                    // The click handler wraps boxModifier, so it comes after the
                    // ColorPalette.searchFieldBackground step and before the inner a.k with 14f
                    // and 12.
                    val clickableModifier = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(boxModifier, false, null, onClick as () -> Unit, 7), size14, 12)
                    val verticalAlignment = T0.b_2.c0
                    val measurePolicy = p0.g0_2.b(p0.j.a, verticalAlignment, composer, 48)
                    val compoundKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, clickableModifier)
                    val nodeFactory = q1.j.b
                    composer.Z()
                    // composer.m(nodeFactory) is called only when composer.O is true, otherwise
                    // composer.i0(). The setters below run in both cases, with the key hash setter
                    // also gated on composer.L() differing.
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(q1.j.f, composer, measurePolicy)
                    H0.d_2.X(q1.j.e, composer, localMap)
                    val setCompositeKeyHash = q1.j.g
                    if (composer.O || composer.L() != compoundKeyHash) {
                        R0.y_2.s(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    H0.d_2.X(q1.j.d, composer, materialized)
                    // m5.a.f gets "ui_search", size16 and 0.55f, with 3126 and 20 as the trailing
                    // integers. p0.c_2.b with a 10f d_2.m modifier sits between it and the hint.
                    m5.a.f("ui_search", size16, null, 0.55f, null, composer, 3126, 20)
                    p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.m(modifier, 10f))
                    // The hint style comes from z1.I_2.b over TextColors.and, with
                    // ColorPalette.tint8 in the second position.
                    D0.u1_2.b(state.searchHint(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(TextColors.and, ColorPalette.tint8, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534)
                    // The only composer.q(true) in this branch, following its single composer.Z().
                    composer.q(true)
                }
            }
        }
        return Unit
    }
}
