/*
 * Emits one of three layouts, chosen by caseIndex, into the composer passed as the first invoke
 * argument, reading bannersState, subtitleState and labels from viewModel. Case 0 passes the list
 * from expandableItems to ListScreens.expandableGroup. Case 1 lays out one clickable banner column
 * for each of "land", "air" and "space". Any other index shows two TextInputField editors. The
 * branches read bannersState as different types, so each caseIndex must be paired with a state
 * holding the matching type.
 */
package app.ui2

import com.sybenix.app.data.OwnBanners

/**
 * Composable content selected by [caseIndex]: 0 shows a list picker, 1 shows the
 * land/air/space banner row, any other value shows two text input fields.
 */
class BannerScreen : (Any?, Any?) -> Any? {
    /**
     * Fixed at construction. The three-argument constructor always sets 1, and the four-argument
     * one accepts any Int; values other than 0 and 1 select the text-field branch.
     */
    val caseIndex: Int
    /**
     * Holds a String? for case 0 and the default branch but an OwnBanners for case 1. A null or
     * mismatched value in case 1 makes the cast in invoke throw.
     */
    val bannersState: H0.c0_2<*>
    val viewModel: AppStrings
    /**
     * Handed to the callbacks built in cases 0 and 1, and read as a String? by the second text
     * field.
     */
    val subtitleState: H0.c0_2<*>

    /**
     * Shortcut for the banner row that always sets caseIndex to 1; its argument order differs from
     * the four-argument constructor.
     */
    constructor(bannersState: H0.c0_2<*>, viewModel: AppStrings, subtitleState: H0.c0_2<*>) {
        this.caseIndex = 1
        this.bannersState = bannersState
        this.viewModel = viewModel
        this.subtitleState = subtitleState
    }

    constructor(viewModel: AppStrings, bannersState: H0.c0_2<*>, subtitleState: H0.c0_2<*>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.viewModel = viewModel
        this.bannersState = bannersState
        this.subtitleState = subtitleState
    }

    /**
     * arg1 must be an H0.p_2 and arg2 a Number, since every branch casts both and throws on
     * anything else. The return value is always Unit.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val result = Unit
        val subtitle     = subtitleState
        val strings      = viewModel
        // Marker object compared by identity with composer.L() to decide when a callback has to be
        // built and passed to composer.f0.
        val empty        = H0.l_2.a
        val banners      = bannersState
        when (this.caseIndex) {
            0 -> {
                val composer = arg1 as H0.p_2
                // The body runs unless the low two bits of arg2 equal 2 and composer.C() returns
                // true. For arg2 = 6 (6 and 3 = 2) the body is skipped only when C() is true,
                // while arg2 = 1 always runs it. The skip path only calls composer.P().
                if (((arg2 as Number).toInt() and 3) != 2 || !composer.C()) {
                    val value = banners.value as String?
                    val list = strings.expandableItems()
                    composer.V(1448956834)
                    // A new StatePairCallback is built and passed to composer.f0 only when L()
                    // returns the marker; otherwise the returned object is cast and used as the
                    // selection callback.
                    var remembered = composer.L()
                    if (remembered === empty) {
                        remembered = StatePairCallback(subtitle, banners, 7)
                        composer.f0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSelect = remembered as (String) -> Unit
                    // Closes the V(1448956834) call above; every V(key) in this class is followed
                    // by a matching q(false).
                    composer.q(false)
                    // value may be null and is forwarded unchanged together with the item list.
                    ListScreens.expandableGroup(384, onSelect, composer, value, list)
                } else {
                    composer.P()
                }
                return result
            }
            1 -> {
                val composer = arg1 as H0.p_2
                if (((arg2 as Number).toInt() and 3) != 2 || !composer.C()) {
                    val arrangement = p0.j.g(8f)
                    val modifier = T0.n_2.b
                    val rowPolicy = p0.g0_2.b(arrangement, T0.b_2.b0, composer, 6)
                    val rowKey = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = T0.a.c(composer, modifier)
                    val rowFactory = q1.j.b
                    // Opens the row, which is matched by the q(true) after the loop. The nested
                    // column and box below follow the same Z()/q(true) pairing, so these calls
                    // must keep their order.
                    composer.Z()
                    if (composer.O) {
                        composer.m(rowFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(q1.j.f, composer, rowPolicy)
                    H0.d_2.X(q1.j.e, composer, rowLocals)
                    val rowKeyHash = q1.j.g
                    // R0.y_2.s runs when composer.O is true or when L() differs from rowKey, the
                    // value read from composer.P before the row was opened.
                    if (composer.O || composer.L() != rowKey) {
                        R0.y_2.s(rowKey, composer, rowKey, rowKeyHash)
                    }
                    H0.d_2.X(q1.j.d, composer, rowModifier)
                    composer.V(-2035723823)
                    // Each string serves both as the OwnBanners lookup key and as the argument to
                    // getSubtitle, so the columns always appear in this order.
                    for (s in listOf("land", "air", "space")) {
                        // bannersState.value is cast to OwnBanners on every pass. A null path
                        // selects both the default scene and the default label further down.
                        val path = (banners.value as OwnBanners).bannerFor(s)
                        // Column holding the banner box and its two captions
                        val weightModifier = p0.j0_2.a(1.0f)
                        val columnPolicy = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                        val columnKey = composer.P
                        val columnLocals = composer.n()
                        val columnModifier = T0.a.c(composer, weightModifier)
                        val nodeFactory = q1.j.b
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        val setPolicy = q1.j.f
                        H0.d_2.X(setPolicy, composer, columnPolicy)
                        val setLocals = q1.j.e
                        H0.d_2.X(setLocals, composer, columnLocals)
                        val setKeyHash = q1.j.g
                        if (composer.O || composer.L() != columnKey) {
                            R0.y_2.s(columnKey, composer, columnKey, setKeyHash)
                        }
                        val setModifier = q1.j.d
                        H0.d_2.X(setModifier, composer, columnModifier)
                        val boxModifier = c4.y_2.y(
                            androidx.compose.foundation.layout.d_2.e(
                                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                                64f
                            ),
                            w0.e_2.b(12f)
                        )
                        composer.V(866242774)
                        // Unlike case 0, this handler is also rebuilt when composer.g(s) returns
                        // true, so each column's BannerClickHandler receives its own scope string.
                        val changed = composer.g(s)
                        var remembered = composer.L()
                        if (changed || remembered === empty) {
                            remembered = BannerClickHandler(s, subtitle, 6)
                            composer.f0(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onClick = remembered as () -> Unit
                        composer.q(false)
                        val clickableModifier = androidx.compose.foundation.a.g(boxModifier, false, null, onClick, 7)
                        // Box showing the banner scene
                        val boxPolicy = p0.p_2.e(T0.b_2.S, false)
                        val boxKey = composer.P
                        val boxLocals = composer.n()
                        val boxContentModifier = T0.a.c(composer, clickableModifier)
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(setPolicy, composer, boxPolicy)
                        H0.d_2.X(setLocals, composer, boxLocals)
                        if (composer.O || composer.L() != boxKey) {
                            R0.y_2.s(boxKey, composer, boxKey, setKeyHash)
                        }
                        H0.d_2.X(setModifier, composer, boxContentModifier)
                        val boxScope = androidx.compose.foundation.layout.b_2.a
                        // If "land" has no stored path, the scene comes from
                        // SceneCatalog.defaultSceneFor(D.r_2.C0("land")); otherwise the stored
                        // path is drawn as is.
                        SceneCatalog.drawScene(
                            if (path == null) SceneCatalog.defaultSceneFor(D.r_2.C0(s)) else path,
                            boxScope.b(),
                            0f,
                            false,
                            true,
                            0f,
                            composer,
                            24576,
                            44
                        )
                        // Closes the box before the two captions, so both captions are emitted as
                        // siblings of the box inside the column.
                        composer.q(true)
                        val text    = strings.getSubtitle(s)
                        val captionStyle = AppTextStyles.captionStyle
                        val fontSize = G6.a.I(12)
                        val subtitleStyle = z1.I_2.b(captionStyle, ColorPalette.tint1, fontSize, null, null, 0L, 0L, null, 16777212)
                        D0.u1_2.b(
                            text,
                            androidx.compose.foundation.layout.a.n(modifier, 0.0f, 4f, 0.0f, 0.0f, 13),
                            0L,
                            0L,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            subtitleStyle,
                            composer,
                            48,
                            0,
                            65532
                        )
                        // Names the stored banner through bannerName(path), or falls back to
                        // defaultBannerLabel() when the scope has none, mirroring the scene
                        // fallback above.
                        HyperspaceText(
                            if (path != null) strings.bannerName(path) else strings.defaultBannerLabel(),
                            z1.I_2.b(captionStyle, 0L, G6.a.I(11), null, null, 0L, 0L, null, 16777213),
                            null,
                            1,
                            false,
                            0,
                            null,
                            composer,
                            3072,
                            116
                        )
                        // Closes the column for this scope, so three passes emit three columns.
                        composer.q(true)
                    }
                    // Closes V(-2035723823), and the next call closes the row opened before the
                    // loop.
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.P()
                }
                return result
            }
            else -> {
                val composer = arg1 as H0.p_2
                if (((arg2 as Number).toInt() and 3) != 2 || !composer.C()) {
                    // The first field edits bannersState and the second edits subtitleState. Each
                    // field gets its own StateCallback, built only when L() returns the marker.
                    val value = banners.value as String?
                    composer.V(1914796977)
                    var firstRemembered = composer.L()
                    if (firstRemembered === empty) {
                        firstRemembered = StateCallback(banners, 23)
                        composer.f0(firstRemembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onFirstChange = firstRemembered as (String) -> Unit
                    composer.q(false)
                    TextInputField(
                        value,
                        onFirstChange,
                        null,
                        strings.firstFieldLabel(),
                        true,
                        0,
                        0,
                        null,
                        false,
                        false,
                        composer,
                        24624,
                        996
                    )
                    // Read as String?, so a null subtitle is passed to the field as null.
                    val value1 = subtitle.value as String?
                    composer.V(1914800081)
                    var secondRemembered = composer.L()
                    if (secondRemembered === empty) {
                        secondRemembered = StateCallback(subtitle, 24)
                        composer.f0(secondRemembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSecondChange = secondRemembered as (String) -> Unit
                    composer.q(false)
                    TextInputField(
                        value1,
                        onSecondChange,
                        null,
                        strings.secondFieldLabel(),
                        true,
                        0,
                        0,
                        null,
                        false,
                        false,
                        composer,
                        24624,
                        996
                    )
                } else {
                    composer.P()
                }
                return result
            }
        }
    }
}
