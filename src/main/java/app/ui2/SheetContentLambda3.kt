/*
 * Holds the arguments for one of three renderings and has a() dispatch to the matching private
 * method by variant. Each constructor fixes variant and spreads its arguments over the shared Any
 * fields. The chosen method then casts those fields back, so the type held in a field depends on
 * which constructor ran. Click actions are built only when L() returns H0.l_2.a or a compared
 * input reports a change; each new action is passed to f0 and wired to its button or menu item.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Profile

/**
 * Composable content for three places: a profile dropdown menu item, the sheet body
 * with its summary and two action buttons, and a titled list item.
 */
class SheetContentLambda3 : E6.f_2 {
    // Selects which content [a] renders: 0 dropdown menu item, 1 sheet body, 2 list item.
    val variant: Int
    val strings: AppStrings
    /**
     * Variant 0 stores a Profile here and variants 1 and 2 an ArrayList; the other Any fields also
     * change type per variant, so any read must use the cast its own render method uses.
     */
    val primary: Any
    val secondary: Any
    val tertiary: Any
    val extra: Any
    /**
     * Passed unchanged into the click actions or section content of every variant rather than read
     * here.
     */
    val firstState: H0.c0_2
    val callback: MainViewModel
    val secondState: H0.c0_2

    constructor(
        firstState: H0.c0_2,
        secondState: H0.c0_2,
        state: AppState,
        text: String,
        items: ArrayList<*>,
        extra: ArrayList<*>,
        callback: MainViewModel,
        strings: AppStrings,
    ) {
        // This constructor is the only one that sets variant to 2, which a() routes to
        // listSection.
        variant = 2
        this.strings = strings
        primary = items
        secondary = state
        tertiary = text
        this.extra = extra
        this.firstState = firstState
        this.callback = callback
        this.secondState = secondState
    }

    constructor(
        profile: Profile,
        source: U6.c_2,
        callback: MainViewModel,
        strings: AppStrings,
        firstState: H0.c0_2,
        secondState: H0.c0_2,
        extraState: H0.g0_2,
        thirdState: H0.c0_2,
    ) {
        variant = 0
        primary = profile
        secondary = source
        this.callback = callback
        this.strings = strings
        this.firstState = firstState
        this.secondState = secondState
        // extraState goes into extra and thirdState into tertiary; profileMenuItem casts them back
        // to H0.g0_2 and H0.c0_2 in that pairing, so swapping them would fail at the cast.
        extra = extraState
        tertiary = thirdState
    }

    constructor(
        items: ArrayList<*>,
        secondaryItems: ArrayList<*>,
        tertiaryItems: ArrayList<*>,
        strings: AppStrings,
        scope: P6.x,
        callback: MainViewModel,
        firstState: H0.c0_2,
        secondState: H0.c0_2,
    ) {
        variant = 1
        primary = items
        secondary = secondaryItems
        tertiary = tertiaryItems
        this.strings = strings
        // The P6.x scope lands in extra, which sheetContent casts back before building the danger
        // action.
        extra = scope
        this.callback = callback
        this.firstState = firstState
        this.secondState = secondState
    }

    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as H0.p_2
        // changedArg must be a Number or the cast throws; its int value is forwarded as flags to
        // the render method.
        val flags = (changedArg as Number).toInt()
        // Any value other than 0 or 1 takes the list section path.
        when (variant) {
            0 -> profileMenuItem(composer, flags)
            1 -> sheetContent(composer, flags)
            else -> listSection(composer, flags)
        }
        return Unit
    }

    private fun profileMenuItem(composer: H0.p_2, flags: Int) {
        // When the flags masked with 0x11 equal 16 and composer.C() is true, composer.P() is
        // called and nothing else is emitted on this pass.
        if ((flags and 0x11) == 16 && composer.C()) {
            composer.P()
            return
        }
        val profile = primary as Profile
        val text = P0.f_2.b(-1772509244, ProfileMenuItemLambda(profile, 5, strings), composer)
        composer.V(-2048078407)
        val profileChanged = composer.i(profile)
        val source = secondary as U6.c_2
        // Uses non-short-circuit or, so composer.i is called for profile, source and callback on
        // every pass, even after one of them reports a change.
        val changed = profileChanged or composer.i(source) or composer.i(callback)
        var remembered = composer.L()
        // A new StartupAction2 is created only if an input changed or L() returned H0.l_2.a;
        // otherwise the value from L() is reused as the click action.
        if (changed || remembered === H0.l_2.a) {
            val action = StartupAction2(
                profile,
                source,
                this.firstState,
                this.callback,
                this.secondState,
                extra as H0.g0_2,
                tertiary as H0.c0_2,
            )
            composer.f0(action)
            remembered = action
        }
        val onClick = remembered as E6.a
        composer.q(false)
        D0.e_2.b(text, onClick, null, false, null, null, composer, 6)
    }

    private fun sheetContent(composer: H0.p_2, flags: Int) {
        // Same early-exit check as in profileMenuItem.
        if ((flags and 0x11) == 16 && composer.C()) {
            composer.P()
            return
        }
        val primaryList = primary as ArrayList<*>
        val secondaryList = secondary as ArrayList<*>
        val tertiaryList = tertiary as ArrayList<*>
        val s = strings
        // Counts items in neither sublist, e.g. 10 items with 3 secondary and 2 tertiary gives 5;
        // a zero or negative result hides the count line below.
        val num = primaryList.size - secondaryList.size - tertiaryList.size
        D0.u1_2.b(
            s.selectionSummary(secondaryList.size, tertiaryList.size),
            null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
            z1.I_2.b(TextColors.titleStyle, 0L, G6.a.I(20), null, null, 0L, 0L, null, 16777213),
            composer, 0, 0, 65534,
        )
        composer.V(-635809197)
        if (num > 0) {
            D0.u1_2.b(
                s.remainingCount(num),
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                z1.I_2.b(TextColors.bodyStyle, ColorPalette.muted, 0L, null, null, 0L, 0L, null, 16777214),
                composer, 0, 0, 65534,
            )
        }
        composer.q(false)
        val g_ = p0.j.g(10)
        val b = T0.n_2.b
        val atraceWeight = p0.g0_2.b(g_, T0.b_2.b0, composer, 6)
        val compoundKey = composer.P
        val n0 = composer.n()
        val q = T0.a.c(composer, b)
        val srcRoot = q1.j.b
        // composer.O picks between m(srcRoot) and i0(), and R0.y_2.s runs only when O is set or
        // L() differs from the compound key read above.
        composer.Z()
        if (composer.O) {
            composer.m(srcRoot)
        } else {
            composer.i0()
        }
        H0.d_2.X(q1.j.f, composer, atraceWeight)
        H0.d_2.X(q1.j.e, composer, n0)
        val g = q1.j.g
        if (composer.O || composer.L() != compoundKey) {
            R0.y_2.s(compoundKey, composer, compoundKey, g)
        }
        H0.d_2.X(q1.j.d, composer, q)
        val s2 = s.dismissLabel()
        val q2 = p0.j0_2.a(1.0f)
        val t2 = ThemeConfig.Ghost
        composer.V(121743348)
        var next = composer.L()
        val empty = H0.l_2.a
        // The dismiss action is created once, when L() returns the empty marker; later passes
        // reuse it with no change check, even if firstState differs.
        if (next === empty) {
            next = ComposeFunction0Lambda(this.firstState, 11)
            composer.f0(next)
        }
        val action0 = next as E6.a
        composer.q(false)
        ComponentsKt.actionButton(s2, q2, t2, action0, composer, 3456, 0)
        // The count is the secondary plus tertiary sizes, 5 in the example above, matching the two
        // lists handed to the danger action.
        val s3 = s.dangerActionLabel(tertiaryList.size + secondaryList.size)
        val q3 = p0.j0_2.a(1.0f)
        val t3 = ThemeConfig.Danger
        composer.V(121747932)
        val scope = extra as P6.x
        val changed = composer.i(scope)
        // All five inputs are checked without short-circuiting; a change in the scope, the view
        // model, either list or the strings builds a new action.
        val changed2 = changed or composer.i(this.callback) or composer.i(secondaryList) or
            composer.i(tertiaryList) or composer.i(s)
        var next3 = composer.L()
        if (changed2 || next3 === empty) {
            val next4 = StartupAction2(
                scope,
                this.firstState,
                this.callback,
                secondaryList,
                tertiaryList,
                s,
                this.secondState,
            )
            composer.f0(next4)
            next3 = next4
        }
        val action02 = next3 as E6.a
        composer.q(false)
        ComponentsKt.actionButton(s3, q3, t3, action02, composer, 384, 0)
        composer.q(true)
    }

    private fun listSection(composer: H0.p_2, flags: Int) {
        // Same early-exit check as in profileMenuItem.
        if ((flags and 0x11) == 16 && composer.C()) {
            composer.P()
            return
        }
        val title = strings.sectionTitle()
        // Built on every pass with no remembered value, so the section always gets the current
        // fields cast back the way the variant 2 constructor stored them.
        val content = SectionContentLambda(
            this.firstState,
            this.secondState,
            secondary as AppState,
            tertiary as String,
            primary as ArrayList<*>,
            extra as ArrayList<*>,
            this.callback,
            strings,
        )
        Sections.titledSection(title, P0.f_2.b(-353563657, content, composer), composer, 48)
    }
}
