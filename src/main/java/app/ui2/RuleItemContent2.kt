/*
 * Implements a three-argument Compose body whose content depends on which constructor built it.
 * Mode 0 shows a rule editor for an optional RuleDetail. Mode 1 shows a padded column of switch
 * rows for a Conversation's public, open and anarchy settings. Mode 2 shows one full-width danger
 * button. The constructors fill the shared subject, payload and state fields with different types
 * per mode, and invoke casts them back; in every branch, the second argument is the composer and
 * the third an Int of change bits. Each callback object is created only when a change check over
 * its inputs is true or the value read back equals the empty marker; otherwise the value read back
 * is reused.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail

class RuleItemContent2 : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Selects the branch in invoke: 0 for the RuleDetail constructor, 1 for the Conversation
     * constructor and 2 for the ActionTarget constructor. No constructor sets any other value.
     */
    val mode: Int

    val callbacks: AppStrings

    /**
     * subject and payload swap roles between modes. Mode 1 keeps the Conversation in subject and
     * the scope in payload. Mode 0 keeps the nullable RuleDetail and the text. Mode 2 keeps the
     * scope in subject and the ActionTarget in payload.
     */
    val subject: Any?

    val payload: Any?

    val viewModel: MainViewModel

    /**
     * This index is never used on its own. It only feeds the change checks and is passed unchanged
     * into every callback object.
     */
    val extra: Int

    /**
     * The field's declared type is H0.c0_2, but the RuleDetail constructor stores an H0.g0_2 here,
     * which mode 0 casts back to H0.g0_2 before building its callbacks.
     */
    val state: H0.c0_2

    /**
     * Builds the switch-list variant, mode 1.
     */
    constructor(
        index: Int,
        state: H0.c0_2,
        scope: P6.x,
        conversation: Conversation,
        viewModel: MainViewModel,
        strings: AppStrings,
    ) {
        this.mode = 1
        this.callbacks = strings
        this.subject = conversation
        this.payload = scope
        this.viewModel = viewModel
        this.extra = index
        this.state = state
    }

    /**
     * Builds the rule-editor variant, mode 0. detail may be null, in which case the editor
     * receives a null rule and no detail action.
     */
    constructor(
        detail: RuleDetail?,
        strings: AppStrings,
        viewModel: MainViewModel,
        text: String?,
        index: Int,
        state: H0.g0_2,
    ) {
        this.mode = 0
        this.subject = detail
        this.callbacks = strings
        this.viewModel = viewModel
        this.payload = text
        this.extra = index
        this.state = state
    }

    /**
     * Builds the danger-button variant, mode 2.
     */
    constructor(
        strings: AppStrings,
        scope: P6.x,
        viewModel: MainViewModel,
        index: Int,
        target: ActionTarget,
        state: H0.c0_2,
    ) {
        this.mode = 2
        this.callbacks = strings
        this.subject = scope
        this.viewModel = viewModel
        this.extra = index
        this.payload = target
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (mode) {
            0 -> {
                val close = first as Function0<Unit>
                val composer = second as H0.p_2
                var changed = (third as Number).toInt()
                // Runs only when neither bit 2 nor bit 4 of changed is set; it then adds 4 if
                // composer.i(close) returns true and 2 otherwise. For example, changed of 16
                // becomes 20 or 18.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.i(close)) 4 else 2
                }
                // Mask 0x13 keeps bits 1, 2 and 16, and the result equals 18 only when bits 2 and
                // 16 are set and bit 1 is clear. So changed of 18 takes the composer.P() path
                // whenever composer.C() is true, while 20 masks to 16 and renders.
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    var detailAction: Function1<Any?, Any?>? = null
                    // When detail is null, rule is also null and the following if block is
                    // skipped, so detailAction stays null for the editor.
                    val detail = subject as RuleDetail?
                    val rule = detail?.toRule()
                    val title = callbacks.ruleEditorTitle()
                    val scopeLabels = Pair(callbacks.publicLabel(), callbacks.ruleScopeLabel())
                    composer.V(899098521)
                    val empty = H0.l_2.a
                    if (detail != null) {
                        composer.V(515283143)
                        // The checks are joined with the non-short-circuit or, so all three are
                        // evaluated even after one has returned true.
                        val detailChanged = composer.i(viewModel) or composer.e(extra) or composer.g(detail)
                        var remembered = composer.L()
                        if (detailChanged || remembered === empty) {
                            remembered = RuleDetailAction(extra, state as H0.g0_2, detail, viewModel, null)
                            composer.f0(remembered)
                        }
                        detailAction = remembered as Function1<Any?, Any?>
                        composer.q(false)
                    }
                    composer.q(false)
                    composer.V(899087314)
                    val submitChanged = composer.e(extra) or composer.g(detail) or composer.i(viewModel)
                    var rememberedSubmit = composer.L()
                    if (submitChanged || rememberedSubmit === empty) {
                        // Unlike the detail action, the submit action is built even when subject
                        // is null, in which case it receives the null RuleDetail.
                        rememberedSubmit = RuleDetailSubmit(extra, state as H0.g0_2, subject as RuleDetail?, viewModel, null)
                        composer.f0(rememberedSubmit)
                    }
                    val submitAction = rememberedSubmit as Function2<Any?, Any?, Any?>
                    composer.q(false)
                    // The flags argument is 8 combined with bits 1 to 3 of changed, shifted left
                    // by 9 and masked with 0x1c00. For example, changed of 20 shifts to 10240,
                    // masks to 2048, and 2056 is passed.
                    RuleEditor.content(
                        viewModel,
                        rule,
                        payload as String?,
                        close,
                        submitAction,
                        detailAction,
                        title,
                        scopeLabels,
                        composer,
                        8 or ((changed shl 9) and 0x1c00),
                        0
                    )
                }
                return Unit
            }
            1 -> {
                val composer = second as H0.p_2
                val changed = (third as Number).toInt()
                // Mask 0x11 keeps bits 1 and 16. The body is skipped only when bit 16 is set, bit
                // 1 is clear and composer.C() returns true; for example, changed of 16 qualifies.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val paddedModifier = androidx.compose.foundation.layout.a.k(modifier, 16, 12)
                    val spacing = p0.j.g(8)
                    val alignment = T0.b_2.e0
                    val columnPolicy = p0.t_2.a(spacing, alignment, composer, 6)
                    val columnKey = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = T0.a.c(composer, paddedModifier)
                    val columnFactory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(columnFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(q1.j.f, composer, columnPolicy)
                    H0.d_2.X(q1.j.e, composer, columnLocals)
                    val columnSetKey = q1.j.g
                    if (composer.O || composer.L() != columnKey) {
                        R0.y_2.s(columnKey, composer, columnKey, columnSetKey)
                    }
                    H0.d_2.X(q1.j.d, composer, columnModifier)
                    composer.V(-822974116)
                    // Each row: title, description and the mode key it toggles
                    val options = listOf(
                        Triple(callbacks.publicLabel(), callbacks.publicDescription(), "public"),
                        Triple(callbacks.openLabel(), callbacks.openDescription(), "open"),
                        Triple(callbacks.anarchyLabel(), callbacks.anarchyDescription(), "anarchy")
                    )
                    // Rows are emitted in list order, so the public row always comes before the
                    // open row, whose enabled state depends on public.
                    for ((label, description, kind) in options) {
                        val isPublicRow = kind == "public"
                        val conversation = subject as Conversation
                        val publicEnabled = conversation.isPublic
                        // The public row reads isPublic, the open row reads isOpen, and any other
                        // kind (here only anarchy) reads isAnarchy.
                        val checked = if (isPublicRow) publicEnabled
                            else if (kind == "open") conversation.isOpen else conversation.isAnarchy
                        val enabled: Boolean
                        // Only the open row can be disabled, and only while isPublic is false. The
                        // public and anarchy rows are always enabled.
                        if (kind == "open" && !publicEnabled) {
                            enabled = false
                        } else {
                            enabled = true
                        }
                        val centerVertically = T0.b_2.c0
                        // The second argument is 1.0f for an enabled row and 0.45f for the
                        // disabled open row.
                        val rowModifier = android.support.v4.media.session.b_2.h(modifier, if (enabled) 1.0f else 0.45f)
                        val rowPolicy = p0.g0_2.b(p0.j.a, centerVertically, composer, 48)
                        val rowKey = composer.P
                        val rowLocals = composer.n()
                        val rowMaterialized = T0.a.c(composer, rowModifier)
                        val nodeFactory = q1.j.b
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        val setPolicy = q1.j.f
                        H0.d_2.X(setPolicy, composer, rowPolicy)
                        val setLocals = q1.j.e
                        H0.d_2.X(setLocals, composer, rowLocals)
                        val setKey = q1.j.g
                        if (composer.O || composer.L() != rowKey) {
                            R0.y_2.s(rowKey, composer, rowKey, setKey)
                        }
                        val setModifier = q1.j.d
                        H0.d_2.X(setModifier, composer, rowMaterialized)
                        val textModifier = p0.j0_2.a(1.0f)
                        val textPolicy = p0.t_2.a(p0.j.c, alignment, composer, 0)
                        val textKey = composer.P
                        val textLocals = composer.n()
                        val textMaterialized = T0.a.c(composer, textModifier)
                        composer.Z()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(setPolicy, composer, textPolicy)
                        H0.d_2.X(setLocals, composer, textLocals)
                        if (composer.O || composer.L() != textKey) {
                            R0.y_2.s(textKey, composer, textKey, setKey)
                        }
                        H0.d_2.X(setModifier, composer, textMaterialized)
                        D0.u1_2.b(label, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.body, composer, 0, 0, 65534)
                        D0.u1_2.b(
                            description, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTypography.caption, 0L, G6.a.I(12), null, null, 0L, 0L, null, 16777213),
                            composer, 0, 0, 65534
                        )
                        composer.q(true)
                        p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.m(modifier, 10))
                        composer.V(-187272809)
                        val scope = payload as P6.x
                        // kind is part of the change check, so each of the three rows keeps its
                        // own ModeToggleCallback, which carries that row's kind string.
                        val toggleChanged = composer.i(scope) or composer.i(viewModel) or composer.e(extra) or composer.g(kind)
                        var remembered = composer.L()
                        if (toggleChanged || remembered === H0.l_2.a) {
                            val toggle = ModeToggleCallback(scope, viewModel, extra, kind, state)
                            composer.f0(toggle)
                            remembered = toggle
                        }
                        val onCheckedChange = remembered as Function1<Boolean, Unit>
                        composer.q(false)
                        // The switch receives the checked flag from the Conversation, the row's
                        // own toggle callback and the enabled flag computed above.
                        androidx.compose.material3.a.a(checked, onCheckedChange, null, enabled, o7.d_2.e0(composer), composer, 0, 76)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                val composer = second as H0.p_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val paddedModifier = androidx.compose.foundation.layout.a.j(modifier, 16)
                    val boxPolicy = p0.p_2.e(T0.b_2.S, false)
                    val boxKey = composer.P
                    val boxLocals = composer.n()
                    val boxModifier = T0.a.c(composer, paddedModifier)
                    val nodeFactory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(q1.j.f, composer, boxPolicy)
                    H0.d_2.X(q1.j.e, composer, boxLocals)
                    val setKey = q1.j.g
                    if (composer.O || composer.L() != boxKey) {
                        R0.y_2.s(boxKey, composer, boxKey, setKey)
                    }
                    H0.d_2.X(q1.j.d, composer, boxModifier)
                    // state.value must hold a Boolean, or this cast throws. true selects
                    // dangerLabelActive and false selects dangerLabelInactive, so the label
                    // follows the same state that ActionCallback receives below.
                    val active = state.value as Boolean
                    val text = if (active) callbacks.dangerLabelActive() else callbacks.dangerLabelInactive()
                    val fullWidth = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    val style = ButtonStyle.Danger
                    composer.V(-822920879)
                    val scope = subject as P6.x
                    val scopeChanged = composer.i(scope) or composer.i(viewModel) or composer.e(extra)
                    val target = payload as ActionTarget
                    // A change in the scope, the view model, the index or the target makes
                    // clickChanged true and rebuilds the click callback.
                    val clickChanged = scopeChanged or composer.g(target)
                    var remembered = composer.L()
                    if (clickChanged || remembered === H0.l_2.a) {
                        // ActionCallback receives the same state that chose the label, along with
                        // the constant 2 as its last argument.
                        remembered = ActionCallback(scope, state, viewModel, extra, target, 2)
                        composer.f0(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.q(false)
                    Buttons.button(text, fullWidth, style, onClick, composer, 432, 0)
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}
