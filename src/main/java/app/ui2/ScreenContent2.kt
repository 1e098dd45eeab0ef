package app.ui2

import androidx.compose.foundation.layout.WithAlignmentLineElement
import app.actions.ValueAction
import app.cards.Cards
import app.icons.AnimatedLabel
import app.layout.RowHelpers
import app.model.LockState
import app.model.ValueChange
import app.main.MainViewModel
import app.sync.UiHelpers
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DailyLimit
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.Meta
import com.sybenix.app.data.Profile
import com.sybenix.app.data.TabItem
import com.sybenix.app.data.Unread
import java.util.Locale

// Composable content blocks of several screens; [kind] selects the one that runs.
class ScreenContent2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Constructor for kind 6, the top bar icons. The unread value becomes first, the state becomes
     * second and the navigator becomes third, which is the order branch 6 casts them back in.
     * Swapping arguments here would make those casts throw ClassCastException when invoke runs.
     */
    constructor(unread: Unread?, navigator: Navigator, state: H0.c0_2) : this(unread, state, navigator, 6)

    /**
     * General constructor. The value goes to first, the view model to second and the state to
     * third, and the caller chooses the kind. Branches 3, 4 and 12 cast second to MainViewModel,
     * so they match this argument order.
     */
    constructor(viewModel: MainViewModel, value: Any?, state: H0.c0_2, kind: Int) : this(value, viewModel, state, kind)

    /**
     * Constructor for kind 8, the locked row. The strings become first and the count holder
     * becomes second; branch 8 calls k() on it for the subtitle. The navigator becomes third and
     * is used only to build the row's click action.
     */
    constructor(navigator: Navigator, strings: AppStrings, count: H0.g0_2) : this(strings, count, navigator, 8)

    /**
     * Body of kind 13. It places DetailsSectionContent inside a settings Section titled by
     * detailsSectionTitle(). The content is built from the strings, the scope passed in as p1, the
     * r1.Z_2 held in second and the String held in third.
     */
    private fun detailsSection(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as q0.d_2
        val composer = p2 as H0.p_2
        val changed = (p3 as Number).toInt()
        // When bits 2 and 4 of changed are both clear, the value is first ORed with 4 if
        // composer.g(scope) is true and with 2 otherwise. The result is then masked with 0x13, and
        // the body is skipped only when that gives 18 and composer.C() is true. For changed = 16
        // with g false, 16 or 2 = 18, so the body can be skipped. With g true, 20 and 0x13 = 16,
        // so the body runs. For changed = 0, the result is 2 or 4, so the body always runs.
        if (((if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.C()) {
            // Skip path: no Section is built in this pass, and only composer.P() is called.
            composer.P()
        } else {
            val strings = first as AppStrings
            SettingsScreens.Section(
                strings.detailsSectionTitle(),
                P0.f_2.b(1234360635, DetailsSectionContent(strings, scope, second as r1.Z_2, third as String, 3), composer),
                composer,
                48
            )
        }
        return Unit
    }

    /**
     * Body of kind 14. It builds a sheet for a ValueChange held in first, using AppStrings from
     * second and a confirm callback from third. It shows a title, an "old → new" row, two
     * explanatory texts and a full-width confirm button.
     */
    private fun valueChangeSheet(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as p0.v_2
        val composer = p2 as H0.p_2
        val changed = (p3 as Number).toInt()
        // The same skip rule is used by most branches. Only when changed and 0x11 equals 16,
        // meaning bit 0x10 is set and bit 0x01 is clear, and composer.C() is true, is the body
        // skipped. For example, changed = 16 can skip, but changed = 17 gives 17 and 0x11 = 17, so
        // the body always runs.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val change = first as ValueChange
            val newValue = change.newValue
            val oldValue = change.oldValue
            // The comparison is strict, so an unchanged value counts as not increased. With old 5
            // and new 8, the increased title is shown. With old 8 and new 8, the decreased title
            // is used.
            val increased = newValue > oldValue
            val strings = second as AppStrings
            Widgets.SheetTitle(
                if (increased) strings.valueIncreasedTitle() else strings.valueDecreasedTitle(),
                null,
                AppColors.highlight,
                composer,
                0,
                2
            )
            // The row is built from a 12f arrangement and T0.b_2.b0. It holds only the three
            // number texts. The two description texts and the button come after the row is closed.
            val rowArrangement = p0.j.g(12f)
            val baseModifier = T0.n_2.b
            val rowPolicy = p0.g0_2.b(rowArrangement, T0.b_2.b0, composer, 6)
            val rowKeyHash = composer.P
            val rowLocals = composer.n()
            val rowMaterialized = T0.a.c(composer, baseModifier)
            val nodeFactory = q1.j.b
            // The row opened here is closed by composer.q(true) after the new-value text. The old
            // value, the arrow and the new value are emitted between the two calls, so they must
            // stay inside this span and in this order.
            composer.Z()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.i0()
            }
            H0.d_2.X(q1.j.f, composer, rowPolicy)
            H0.d_2.X(q1.j.e, composer, rowLocals)
            val setKeyHash = q1.j.g
            // R0.y_2.s runs only when composer.O is true or when composer.L() no longer returns
            // the rowKeyHash read from composer.P above. This check is repeated for every row, box
            // and column node in the file.
            if (composer.O || composer.L() != rowKeyHash) {
                R0.y_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            H0.d_2.X(q1.j.d, composer, rowMaterialized)
            val oldText = UiHelpers.formatNumber(oldValue)
            val display = AppTextStyles.display
            // The old value and the arrow use size 20, while the new value uses size 32. This
            // makes the new value stand out, and it is why the three texts need the shared
            // alignment element below.
            val oldSize = G6.a.I(20)
            val oldStyle = z1.I_2.b(display, AppColors.secondaryText, oldSize, null, null, 0L, 0L, null, 16777212)
            // Each of the three texts receives a WithAlignmentLineElement built on this same line.
            // They line up on it, not on their tops, even though their sizes differ.
            val baseline = o1.c_2.a_2
            D0.u1_2.b(oldText, WithAlignmentLineElement(baseline), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, oldStyle, composer, 0, 0, 65532)
            val arrowStyle = z1.I_2.b(display, 0L, G6.a.I(20), null, null, 0L, 0L, null, 16777213)
            D0.u1_2.b("\u2192", WithAlignmentLineElement(baseline), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, arrowStyle, composer, 6, 0, 65532)
            val newText = UiHelpers.formatNumber(newValue)
            val newSize = G6.a.I(32)
            // The new value is coloured danger when it rose and success otherwise, which includes
            // an unchanged value. With old 8 and new 3, it is shown in success.
            val newStyle = z1.I_2.b(
                display,
                if (newValue > oldValue) AppColors.danger else AppColors.success,
                newSize, null, null, 0L, 0L, null, 16777212
            )
            D0.u1_2.b(newText, WithAlignmentLineElement(baseline), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, newStyle, composer, 0, 0, 65532)
            // This closes the number row opened by composer.Z(). The following texts and the
            // button are emitted outside it.
            composer.q(true)
            // formatNumber is called again here instead of reusing oldText and newText. The
            // sentence therefore receives the same formatting as the large numbers above.
            D0.u1_2.b(
                strings.valueChangeText(UiHelpers.formatNumber(oldValue), UiHelpers.formatNumber(newValue)),
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.body, composer, 0, 0, 65534
            )
            // The detail line shows change.amount as it is stored; no difference is computed here.
            D0.u1_2.b(
                strings.valueDetailText(UiHelpers.formatNumber(change.amount)),
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.caption, composer, 0, 0, 65534
            )
            val buttonLabel = strings.confirmLabel()
            val buttonModifier = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
            // This pattern opens the memo block for the confirm click, and composer.q(false)
            // closes it. The same pattern is used for every callback in this file. The V and
            // q(false) calls must stay paired around the lookup.
            composer.V(2008583942)
            val onConfirm = third as () -> Unit
            val confirmChanged = composer.g(onConfirm)
            var onClick = composer.L()
            // A new ConfirmAction is created only when onConfirm changed according to composer.g,
            // or when composer.L() returns the `empty` sentinel. Otherwise the earlier instance is
            // passed to the button again.
            if (confirmChanged || onClick === H0.l_2.a) {
                onClick = ConfirmAction(3, onConfirm)
                composer.f0(onClick)
            }
            composer.q(false)
            // The button's width comes from d_2.c with 1.0f, the same call that the header and row
            // modifiers use elsewhere in this file.
            Widgets.PrimaryButton(buttonLabel, buttonModifier, null, onClick as () -> Unit, composer, 48, 4)
        }
        return Unit
    }

    /**
     * Body of kind 15. It builds a settings Section whose title depends on the lock state. The
     * locked flag, the strings and the navigator are passed into LockSectionContent.
     */
    private fun lockSection(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as q0.d_2
        val composer = p2 as H0.p_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // Only LockState.Locked counts as locked. Every other state value takes the unlocked
            // title and the unlocked content.
            val locked = (first as LockState) == LockState.Locked
            val strings = second as AppStrings
            SettingsScreens.Section(
                if (locked) strings.lockedSectionTitle() else strings.unlockedSectionTitle(),
                P0.f_2.b(1060971246, LockSectionContent(locked, strings, third as Navigator), composer),
                composer,
                48
            )
        }
        return Unit
    }

    /**
     * The class's Function3 entry point. Only kind decides which branch runs, and each branch
     * casts first, second and third to its own types. If kind does not match how the fields were
     * filled, a ClassCastException is thrown. Most branches read the composer from p2 and the
     * change mask from p3. Kind 0 instead reads its list from p1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // This is the single base modifier. Every chip, row and box modifier in the branches is
        // built starting from it.
        val baseModifier = T0.n_2.b
        // Only branch 12 uses this variable. It stays null until that branch fills it with the
        // prefixes or an empty list.
        var list: List<*>? = null
        // This is the sentinel compared by identity with composer.L() in every memo check. It
        // marks the case where no callback has been stored yet.
        val empty = H0.l_2.a
        when (kind) {
            // Kind 0 reads the people list from p1 and never looks at p3. It has no skip check, so
            // this branch runs in full on every call.
            0 -> {
                val people = p1 as List<*>
                val composer = p2 as H0.p_2
                composer.V(-1000618493)
                val scope = first as U6.c_2
                val viewModel = second as MainViewModel
                val navigator = third as Navigator
                // Kotlin's Boolean `or` is not short-circuiting, so all four change checks run on
                // every pass. Replacing it with `||` would skip the later calls whenever an
                // earlier one returns true.
                val changed = composer.i(people) or composer.i(scope) or composer.i(viewModel) or composer.g(navigator)
                var content = composer.L()
                if (changed || content === empty) {
                    content = FilterSheetAction(people, scope, viewModel, navigator, 1)
                    composer.f0(content)
                }
                composer.q(false)
                // Only the memoised FilterSheetAction is passed in. The other arguments are null
                // or false, plus the two trailing ints 0 and 255.
                l4.f_2.i(null, null, null, false, null, null, null, false, content as (Any?) -> Unit, composer, 0, 255)
                return Unit
            }
            // Kind 1 renders one DecayDetail as a card row with a title. The share callback is
            // created from the detail and the H0.c0_2 held in third.
            1 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val title = (second as AppStrings).decayDetailTitle()
                    composer.V(157510280)
                    val detail = first as DecayDetail
                    // Only the detail is checked for change. The third field is captured when the
                    // DecayDetailAction is first created and is not checked again.
                    val detailChanged = composer.g(detail)
                    var onShare = composer.L()
                    if (detailChanged || onShare === empty) {
                        onShare = DecayDetailAction(detail, third as H0.c0_2, 1)
                        composer.f0(onShare)
                    }
                    composer.q(false)
                    Cards.DecayDetailRow(detail, title, onShare as () -> Unit, composer, 0, 0)
                }
                return Unit
            }
            // Kind 2 renders a chip for each (value, label) pair in first. The chip whose value
            // equals second is the selected one, and tapping any chip passes its value to the
            // callback held in third.
            2 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    for (option in first as List<Pair<Any?, String>>) {
                        val value = option.first
                        val label = option.second
                        // Selection uses ==, so equals decides the result. If two options hold
                        // equal values, both are shown as selected.
                        val isSelected = value == second
                        // Selected chips get the primary background and the others get surface.
                        // Both use the same 12f corner shape through c4.y_2.y.
                        val chipModifier = androidx.compose.foundation.a.b(
                            c4.y_2.y(baseModifier, w0.e_2.b(12f)),
                            if (isSelected) AppColors.primary else AppColors.surface,
                            a1.p_2.a
                        )
                        composer.V(-2012187083)
                        val onValueChange = third as (Any?) -> Unit
                        // The click is rebuilt when the callback changes or when this chip's value
                        // changes. Both checks run because `or` evaluates both sides.
                        val selectChanged = composer.g(onValueChange) or composer.i(value)
                        var onClick = composer.L()
                        if (selectChanged || onClick === empty) {
                            onClick = ValueAction(onValueChange, 8, value)
                            composer.f0(onClick)
                        }
                        composer.q(false)
                        // The clickable chip is padded by 14f and 10f. The padding is applied
                        // outside the click modifier, so the padding area is built around the
                        // clickable area.
                        val boxModifier = androidx.compose.foundation.layout.a.k(
                            androidx.compose.foundation.a.g(chipModifier, false, null, onClick as () -> Unit, 7),
                            14f,
                            10f
                        )
                        val boxPolicy = p0.p_2.e(T0.b_2.S, false)
                        val boxKeyHash = composer.P
                        val boxLocals = composer.n()
                        val boxMaterialized = T0.a.c(composer, boxModifier)
                        val nodeFactory = q1.j.b
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(q1.j.f, composer, boxPolicy)
                        H0.d_2.X(q1.j.e, composer, boxLocals)
                        val setKeyHash = q1.j.g
                        if (composer.O || composer.L() != boxKeyHash) {
                            R0.y_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
                        }
                        H0.d_2.X(q1.j.d, composer, boxMaterialized)
                        // Locale.ROOT makes the uppercase text the same on every device. With the
                        // device locale, "i" would become a dotted capital under a Turkish locale.
                        val upperLabel = label.uppercase(Locale.ROOT)
                        D0.u1_2.b(
                            upperLabel, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.label, if (isSelected) a1.u_2.b else AppColors.primary, 0L, null, null, 0L, 0L, null, 16777214),
                            composer, 0, 0, 65534
                        )
                        // This closes the box opened by composer.Z() for this chip. Each loop pass
                        // opens and closes exactly one box.
                        composer.q(true)
                    }
                }
                return Unit
            }
            // Kind 3 renders one conversation row. It takes the view model from second, the
            // conversation from first and the count read through k() on third.
            3 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val count = (third as H0.g0_2).k()
                    Cards.ConversationRow(second as MainViewModel, first as Conversation, count, composer, 72)
                }
                return Unit
            }
            // Kind 4 renders the conversation content. An image preview callback is built from the
            // H0.c0_2 held in third.
            4 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    composer.V(1846835134)
                    var onPreviewImage = composer.L()
                    // Unlike the other branches, there is no change check here. A new StateSetter
                    // is created only when composer.L() returns `empty`, so the lambda keeps the
                    // third value it first captured.
                    if (onPreviewImage === empty) {
                        onPreviewImage = StateSetter(third as H0.c0_2, 16)
                        composer.f0(onPreviewImage)
                    }
                    composer.q(false)
                    val conversation = first as Conversation
                    ConversationViews.ConversationContent(second as MainViewModel, conversation, onPreviewImage as (Any?) -> Unit, composer, 456)
                }
                return Unit
            }
            // Kind 5 builds a tab header. It is a column containing a row of equal-width tabs and
            // a 1f divider below the row. Each tab shows an icon, a gap and a 2f underline, and
            // tapping a tab sends it to the selection held in third.
            5 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val headerModifier = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                    val background = AppColors.background
                    val rectangle = a1.p_2.a
                    // Column padding is built with a.n, passing 8f as its second value and 13 as
                    // the last argument.
                    val columnModifier = androidx.compose.foundation.layout.a.n(
                        androidx.compose.foundation.a.b(headerModifier, background, rectangle),
                        0.0f, 8f, 0.0f, 0.0f, 13
                    )
                    val columnPolicy = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val columnMaterialized = T0.a.c(composer, columnModifier)
                    val nodeFactory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, columnLocals)
                    val setKeyHash = q1.j.g
                    if (composer.O || composer.L() != columnKeyHash) {
                        R0.y_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, columnMaterialized)
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                    // The row uses p0.j.a and T0.b_2.b0. The setter values captured above for the
                    // column are reused for this row.
                    val rowPolicy = p0.g0_2.b(p0.j.a, T0.b_2.b0, composer, 0)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowMaterialized = T0.a.c(composer, rowModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, rowPolicy)
                    H0.d_2.X(setLocals, composer, rowLocals)
                    if (composer.O || composer.L() != rowKeyHash) {
                        R0.y_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    H0.d_2.X(setModifier, composer, rowMaterialized)
                    composer.V(165523870)
                    // The cast requires an ArrayList. The loop walks it by index and reads size
                    // only once, before the loop starts.
                    val tabs = first as ArrayList<*>
                    val size = tabs.size
                    var index = 0
                    while (index < size) {
                        val item = tabs[index]
                        index++
                        val tab = item as HeaderTab
                        // Selection is checked by reference, not equals. A tab that is equal but
                        // is a different instance is not highlighted.
                        val isSelected = tab === second as HeaderTab
                        // Each tab gets weight 1.0f, so with four tabs each one takes a quarter of
                        // the row's width.
                        val weightModifier = p0.j0_2.a(1.0f)
                        composer.V(-187526241)
                        val selection = third as H0.c0_2
                        val tabChanged = composer.g(selection) or composer.g(tab)
                        var onClick = composer.L()
                        // The click is keyed on both the selection holder and the tab. ValueAction
                        // receives the tab, code 9 and the selection.
                        if (tabChanged || onClick === empty) {
                            onClick = ValueAction(tab, 9, selection)
                            composer.f0(onClick)
                        }
                        composer.q(false)
                        val tabModifier = androidx.compose.foundation.layout.a.n(
                            androidx.compose.foundation.a.g(weightModifier, false, null, onClick as () -> Unit, 7),
                            0.0f, 12f, 0.0f, 0.0f, 13
                        )
                        val centerHorizontally = T0.b_2.f0
                        val tabPolicy = p0.t_2.a(p0.j.c, centerHorizontally, composer, 48)
                        val tabKeyHash = composer.P
                        val tabLocals = composer.n()
                        val tabMaterialized = T0.a.c(composer, tabModifier)
                        val tabNodeFactory = q1.j.b
                        composer.Z()
                        if (composer.O) {
                            composer.m(tabNodeFactory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(q1.j.f, composer, tabPolicy)
                        H0.d_2.X(q1.j.e, composer, tabLocals)
                        val tabSetKeyHash = q1.j.g
                        if (composer.O || composer.L() != tabKeyHash) {
                            R0.y_2.s(tabKeyHash, composer, tabKeyHash, tabSetKeyHash)
                        }
                        H0.d_2.X(q1.j.d, composer, tabMaterialized)
                        // The selected tab's icon is drawn at alpha 1.0 and the others at 0.4.
                        AnimatedLabel.Icon(tab.icon, 20, null, if (isSelected) 1.0f else 0.4f, null, composer, 48, 20)
                        p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(baseModifier, 10f))
                        // The underline is 2f thick. It uses the primary colour for the selected
                        // tab and a1.u_2.f for the others, which keeps every tab's column the same
                        // height.
                        p0.p_2.a(
                            androidx.compose.foundation.a.b(
                                androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f), 2f),
                                if (isSelected) AppColors.primary else a1.u_2.f,
                                rectangle
                            ),
                            composer,
                            0
                        )
                        composer.q(true)
                    }
                    // The closing order must mirror the opening order. q(false) ends the memo
                    // block opened before the loop, and q(true) closes the row. The divider is
                    // then added inside the column, and the last q(true) closes the column.
                    composer.q(false)
                    composer.q(true)
                    p0.p_2.a(
                        androidx.compose.foundation.a.b(
                            androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f), 1f),
                            AppColors.divider,
                            rectangle
                        ),
                        composer,
                        0
                    )
                    composer.q(true)
                }
                return Unit
            }
            // Kind 6 renders three top bar icons: plus, heart and cup. Only the heart icon shows a
            // count.
            6 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    composer.V(-597777441)
                    var onNavigateToCreate = composer.L()
                    // The plus action has no change check. A StateAction is built from second only
                    // when composer.L() returns `empty`.
                    if (onNavigateToCreate === empty) {
                        onNavigateToCreate = StateAction(second as H0.c0_2, 13)
                        composer.f0(onNavigateToCreate)
                    }
                    composer.q(false)
                    TopBarIcons.TopBarWithBack("ui_plus", 0, 0.0f, onNavigateToCreate as () -> Unit, composer, 3078, 6)
                    // When unread is null, the heart's count is 0, the same count the plus and cup
                    // icons pass.
                    val unread = first as Unread?
                    val unreadCount = if (unread != null) unread.count else 0
                    composer.V(-597773747)
                    val nav = third as Navigator
                    // The heart and cup actions are both keyed only on the navigator. They differ
                    // only in the code passed to ClickActionInvoker: 8 for the heart and 9 for the
                    // cup.
                    val heartChanged = composer.g(nav)
                    var onNavigateToHeart = composer.L()
                    if (heartChanged || onNavigateToHeart === empty) {
                        onNavigateToHeart = ClickActionInvoker(nav, 8)
                        composer.f0(onNavigateToHeart)
                    }
                    composer.q(false)
                    TopBarIcons.TopBarWithBack("ui_heart", unreadCount, 0.0f, onNavigateToHeart as () -> Unit, composer, 6, 4)
                    composer.V(-597771699)
                    val trophyChanged = composer.g(nav)
                    var onNavigateToTrophy = composer.L()
                    if (trophyChanged || onNavigateToTrophy === empty) {
                        onNavigateToTrophy = ClickActionInvoker(nav, 9)
                        composer.f0(onNavigateToTrophy)
                    }
                    composer.q(false)
                    TopBarIcons.TopBarWithBack("ui_cup", 0, 0.0f, onNavigateToTrophy as () -> Unit, composer, 6, 6)
                }
                return Unit
            }
            // Kind 7 renders a full-width clickable text in muted colour. Its label is built by
            // useTextLabel from the trimmed text in the state held in third.
            7 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val placeholderState = third as H0.c0_2
                    // The state's value is trimmed before it is passed to useTextLabel. For
                    // example, "  hi " is passed as "hi". The cast requires the value to be a
                    // String.
                    val text = (placeholderState.value as String).trim()
                    val label = (first as AppStrings).useTextLabel(text)
                    val textStyle = z1.I_2.b(AppTextStyles.body, AppColors.muted, 0L, null, null, 0L, 0L, null, 16777214)
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                    composer.V(-1170734167)
                    val onPlaceholderChange = second as (Any?) -> Unit
                    val callbackChanged = composer.g(onPlaceholderChange)
                    var onClick = composer.L()
                    // Only the callback is checked for change. ActionBlock receives the state
                    // object placeholderState, not the trimmed text.
                    if (callbackChanged || onClick === empty) {
                        onClick = ActionBlock(onPlaceholderChange, placeholderState, 1)
                        composer.f0(onClick)
                    }
                    composer.q(false)
                    // The text padding comes from a.l with 12f, and the padding is applied around
                    // the clickable modifier.
                    D0.u1_2.b(
                        label,
                        androidx.compose.foundation.layout.a.l(
                            androidx.compose.foundation.a.g(rowModifier, false, null, onClick as () -> Unit, 7),
                            0.0f, 12f, 1
                        ),
                        0L, 0L, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65532
                    )
                }
                return Unit
            }
            // Kind 8 renders a clickable locked row. It contains a 40f icon box, a weighted text
            // column holding the title and subtitle, and an 8f marker in success colour.
            8 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                    composer.V(-837511730)
                    val nav = third as Navigator
                    val navChanged = composer.g(nav)
                    var onNavigateToLocked = composer.L()
                    if (navChanged || onNavigateToLocked === empty) {
                        onNavigateToLocked = ClickActionInvoker(nav, 13)
                        composer.f0(onNavigateToLocked)
                    }
                    composer.q(false)
                    // The row is padded by 16f and 14f outside the click modifier.
                    val clickableRow = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(rowModifier, false, null, onNavigateToLocked as () -> Unit, 7),
                        16f,
                        14f
                    )
                    val centerVertically = T0.b_2.c0
                    val rowPolicy = p0.g0_2.b(p0.j.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowMaterialized = T0.a.c(composer, clickableRow)
                    val nodeFactory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, rowLocals)
                    val setKeyHash = q1.j.g
                    if (composer.O || composer.L() != rowKeyHash) {
                        R0.y_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, rowMaterialized)
                    // The icon box is size 40f, and its shape is built with 20f, half of that
                    // size.
                    val iconClip = c4.y_2.y(androidx.compose.foundation.layout.d_2.j(baseModifier, 40f), w0.e_2.b(20f))
                    val surface = AppColors.surface
                    val rectangle = a1.p_2.a
                    val iconBackground = androidx.compose.foundation.a.b(iconClip, surface, rectangle)
                    val boxPolicy = p0.p_2.e(T0.b_2.W, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.n()
                    val boxMaterialized = T0.a.c(composer, iconBackground)
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, boxPolicy)
                    H0.d_2.X(setLocals, composer, boxLocals)
                    if (composer.O || composer.L() != boxKeyHash) {
                        R0.y_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    H0.d_2.X(setModifier, composer, boxMaterialized)
                    AnimatedLabel.Icon("ui_lock", 18, null, 0.0f, null, composer, 54, 28)
                    // This closes the icon box. The text column that follows is a sibling inside
                    // the row.
                    composer.q(true)
                    // RowHelpers.spacedWeight takes 12f and weight 1.0f. With 1.0f the column is
                    // the only weighted child, so it takes the row's remaining width.
                    val textColumnModifier = RowHelpers.spacedWeight(baseModifier, 12f, composer, 1.0f)
                    val columnPolicy = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val columnMaterialized = T0.a.c(composer, textColumnModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, columnPolicy)
                    H0.d_2.X(setLocals, composer, columnLocals)
                    if (composer.O || composer.L() != columnKeyHash) {
                        R0.y_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    H0.d_2.X(setModifier, composer, columnMaterialized)
                    val strings = first as AppStrings
                    D0.u1_2.b(strings.lockedTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.title, composer, 0, 0, 65534)
                    // The subtitle receives the count read through k() on second.
                    D0.u1_2.b(
                        strings.lockedSubtitle((second as H0.g0_2).k()),
                        null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.caption, composer, 0, 0, 65534
                    )
                    // This closes the text column. The marker that follows is the row's last
                    // child, and the row itself is closed afterwards.
                    composer.q(true)
                    p0.p_2.a(
                        androidx.compose.foundation.a.b(androidx.compose.foundation.layout.d_2.j(baseModifier, 8f), AppColors.success, rectangle),
                        composer,
                        0
                    )
                    composer.q(true)
                }
                return Unit
            }
            // Kind 9 renders a DecayDetail card without a title, using 2 as the last argument. The
            // action is keyed only on the profile in second and captures the state held in third.
            9 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    composer.V(-2047830042)
                    val profile = second as Profile
                    val profileChanged = composer.i(profile)
                    var action = composer.L()
                    if (profileChanged || action === empty) {
                        action = ValueAction(profile, 25, third as H0.c0_2)
                        composer.f0(action)
                    }
                    composer.q(false)
                    Cards.DecayDetailRow(first as DecayDetail, null, action as () -> Unit, composer, 0, 2)
                }
                return Unit
            }
            // Kind 10 renders an AppStateRow. Its reminder callback is keyed only on the state in
            // first, while the two H0.c0_2 values in second and third are captured when the
            // FadingMessageAction is built.
            10 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    composer.V(1825467140)
                    val state = first as AppState
                    val stateChanged = composer.i(state)
                    var onShowReminder = composer.L()
                    if (stateChanged || onShowReminder === empty) {
                        onShowReminder = FadingMessageAction(state, second as H0.c0_2, third as H0.c0_2, 18)
                        composer.f0(onShowReminder)
                    }
                    composer.q(false)
                    Cards.AppStateRow(state, onShowReminder as () -> Unit, composer, 8)
                }
                return Unit
            }
            // Kind 11 renders the daily limit card. It shows a title, a progress bar and the lines
            // from dailyLimitLines, followed by optional texts for progress, max reached and
            // multiplier.
            11 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val strings = first as AppStrings
                    D0.u1_2.b(
                        strings.dailyLimitTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(AppTextStyles.heading, 0L, G6.a.I(20), null, null, 0L, 0L, null, 16777213),
                        composer, 0, 0, 65534
                    )
                    val limit = second as DailyLimit
                    val total = limit.total
                    val used = limit.used
                    // The guard keeps the ratio finite. With used 30 and total 120 the ratio is
                    // 0.25. With a total of 0 or below, the bar shows full at 1.0 instead of
                    // dividing by zero.
                    val ratio = if (total > 0.0) used / total else 1.0
                    val level = limit.level
                    // The bar's colour depends on level, not on ratio. A level of 0.9 gives
                    // success and 1.0 gives danger, whatever the ratio is.
                    Widgets.ProgressBar(ratio, 20f, if (level < 1.0) AppColors.success else AppColors.danger, null, composer, 48, 8)
                    // Each V(...)/q(false) pair around the loop and the two conditional texts runs
                    // even when nothing is shown. The ifs must stay inside the pairs.
                    composer.V(-1869563774)
                    val totalStr = UiHelpers.formatNumber(limit.total)
                    val baseStr = UiHelpers.formatNumber(limit.base)
                    val bonusStr = UiHelpers.formatNumber(limit.bonus)
                    val usedStr = UiHelpers.formatNumber(used)
                    // Only the whole part of level is shown. A level of 2.7 is formatted as 2.0
                    // passed to formatNumber.
                    val levelStr = UiHelpers.formatNumber(Math.floor(level))
                    for (line in strings.dailyLimitLines(totalStr, baseStr, bonusStr, usedStr, levelStr)) {
                        D0.u1_2.b(line as String, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.body, composer, 0, 0, 65534)
                    }
                    composer.q(false)
                    composer.V(-1869561777)
                    val required = limit.required
                    // The progress text appears only when required is set. It combines
                    // limit.seconds with the current and required values.
                    if (required != null) {
                        val requiredValue = required.toDouble()
                        val currentStr = UiHelpers.formatNumber(limit.current)
                        val requiredStr = UiHelpers.formatNumber(requiredValue)
                        D0.u1_2.b(
                            strings.dailyLimitProgressText(limit.seconds, currentStr, requiredStr),
                            null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.body, AppColors.muted, 0L, null, null, 0L, 0L, null, 16777214),
                            composer, 0, 0, 65534
                        )
                    }
                    composer.q(false)
                    composer.V(-1869557775)
                    if (limit.reachedMax) {
                        D0.u1_2.b(
                            strings.limitNoticeText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.body, AppColors.highlight, 0L, null, null, 0L, 0L, null, 16777214),
                            composer, 0, 0, 65534
                        )
                    }
                    composer.q(false)
                    // The multiplier comes from the AppState held in third. A value of 1.0 shows
                    // the text and hint, while 0.9 hides both.
                    val multiplier = (third as AppState).multiplier
                    if (multiplier >= 1.0) {
                        D0.u1_2.b(
                            strings.multiplierText(UiHelpers.formatNumber(multiplier)), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.title, AppColors.highlight, 0L, null, null, 0L, 0L, null, 16777214),
                            composer, 0, 0, 65534
                        )
                        D0.u1_2.b(strings.multiplierHint(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.caption, composer, 0, 0, 65534)
                    }
                }
                return Unit
            }
            // Kind 12 opens the prefix sheet with the current search text and the prefix list. The
            // prefix list is empty when there is no meta or when the meta has no prefixes.
            12 -> {
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val meta: Meta? = (second as MainViewModel).currentMeta()
                    if (meta != null) {
                        list = meta.prefixes
                    }
                    if (list == null) {
                        list = emptyList<Any?>()
                    }
                    val searchText = first as H0.c0_2
                    val currentText = searchText.value as String
                    composer.V(1292962372)
                    val searchChanged = composer.g(searchText)
                    var onSearchTextChange = composer.L()
                    if (searchChanged || onSearchTextChange === empty) {
                        // Only the search state is checked for change. The H0.c0_2 held in third
                        // is captured when the StateUpdater3 is first built.
                        onSearchTextChange = StateUpdater3(third as H0.c0_2, searchText, 11)
                        composer.f0(onSearchTextChange)
                    }
                    composer.q(false)
                    // The list is never null at this point, because the two checks above replace a
                    // missing meta or missing prefixes with an empty list.
                    SettingsScreens.PrefixSheet(0, onSearchTextChange as (Any?) -> Unit, composer, currentText, list)
                }
                return Unit
            }
            // Kinds 13 to 15 delegate to the private bodies above, passing the same three
            // arguments along.
            13 -> return detailsSection(p1, p2, p3)
            14 -> return valueChangeSheet(p1, p2, p3)
            15 -> return lockSection(p1, p2, p3)
            else -> {
                // Every other kind, including negative values, renders the icon picker. Each icon
                // string in first becomes a 40f chip, the chip matching the TabItem in second is
                // marked as selected, and a tap reports the icon through the Function3 held in
                // third.
                val composer = p2 as H0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    for (icon in first as List<String>) {
                        // Selection uses String equality, so two equal strings in the list are
                        // both marked as selected.
                        val isSelected = icon == (second as TabItem).icon
                        val sizeModifier = androidx.compose.foundation.layout.d_2.j(baseModifier, 40f)
                        val corner = 10f
                        // A selected chip gets the surface background plus the extra modifier
                        // built by M5.b_2.n with 2f, the highlight colour and the same 10f corner.
                        // An unselected chip appends baseModifier instead.
                        val chipModifier = androidx.compose.foundation.a.b(
                            c4.y_2.y(sizeModifier, w0.e_2.b(corner)),
                            if (isSelected) AppColors.surface else a1.u_2.f,
                            a1.p_2.a
                        ).f(if (isSelected) M5.b_2.n(baseModifier, 2f, AppColors.highlight, w0.e_2.b(corner)) else baseModifier)
                        composer.V(472677249)
                        val onSelect = third as Function3<*, *, *, *>
                        // The click is rebuilt when the callback or the icon changes.
                        // IconSelectAction receives the callback, the icon and code 1.
                        val selectChanged = composer.g(onSelect) or composer.g(icon)
                        var onClick = composer.L()
                        if (selectChanged || onClick === empty) {
                            onClick = IconSelectAction(onSelect, icon, 1)
                            composer.f0(onClick)
                        }
                        composer.q(false)
                        val clickable = androidx.compose.foundation.a.g(chipModifier, false, null, onClick as () -> Unit, 7)
                        composer.V(472678496)
                        // The semantics block is keyed only on the icon. It is built after the
                        // click memo, and its V/q(false) pair must come second.
                        val iconChanged = composer.g(icon)
                        var semantics = composer.L()
                        if (iconChanged || semantics === empty) {
                            semantics = IconSemantics(icon, 6)
                            composer.f0(semantics)
                        }
                        composer.q(false)
                        // The semantics are applied on top of the clickable chip, and that
                        // combined modifier is the one the box is built with.
                        val semanticModifier = x1.j.a(clickable, false, semantics as (Any?) -> Unit)
                        val boxPolicy = p0.p_2.e(T0.b_2.W, false)
                        val boxKeyHash = composer.P
                        val boxLocals = composer.n()
                        val boxMaterialized = T0.a.c(composer, semanticModifier)
                        val nodeFactory = q1.j.b
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(q1.j.f, composer, boxPolicy)
                        H0.d_2.X(q1.j.e, composer, boxLocals)
                        val setKeyHash = q1.j.g
                        if (composer.O || composer.L() != boxKeyHash) {
                            R0.y_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
                        }
                        H0.d_2.X(q1.j.d, composer, boxMaterialized)
                        // The selected icon is drawn at alpha 1.0 and the others at 0.7. The final
                        // q(true) closes the box for this icon.
                        AnimatedLabel.Icon(icon, 20, null, if (isSelected) 1.0f else 0.7f, null, composer, 48, 20)
                        composer.q(true)
                    }
                }
                return Unit
            }
        }
    }
}
