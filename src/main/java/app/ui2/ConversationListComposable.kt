/*
 * Renders one of three variants of a conversation list entry through a Compose composer, chosen by
 * kind. Kind 0 draws a ButtonVariant.Ghost ActionButton that opens the conversation. Kind 1 draws
 * an ActionButton or plain text, depending on conversation.hasAction. Any other kind draws a
 * clickable row with title, subtitle and a control fed item.isSelected. The three secondary
 * constructors differ only in parameter order and each fixes the kind. Every variant builds its
 * click handler from scope, repository, position, state and selectedState, and reuses the value
 * returned by composer.L() unless an input reports a change.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Conversation

/**
 * kind selects the branch taken in a. Because this constructor is private, the public constructors
 * can only set kind to 0, 1 or 2, and 2 lands in the else branch.
 */
class ConversationListComposable private constructor(
    private val kind: Int,
    private val scope: P6.x,
    private val repository: MainViewModel,
    private val position: Int,
    private val conversation: Conversation,
    private val state: H0.c0_2,
    private val selectedState: H0.g0_2,
    private val viewModel: AppStrings
) : E6.f_2 {

    /**
     * Takes scope first and conversation fourth, and fixes kind 2, the clickable row variant.
     */
    constructor(
        scope: P6.x,
        repository: MainViewModel,
        position: Int,
        conversation: Conversation,
        state: H0.c0_2,
        selectedState: H0.g0_2,
        viewModel: AppStrings
    ) : this(2, scope, repository, position, conversation, state, selectedState, viewModel)

    /**
     * Takes conversation first and viewModel second, and fixes kind 1, the variant that checks
     * hasAction.
     */
    constructor(
        conversation: Conversation,
        viewModel: AppStrings,
        scope: P6.x,
        repository: MainViewModel,
        position: Int,
        state: H0.c0_2,
        selectedState: H0.g0_2
    ) : this(1, scope, repository, position, conversation, state, selectedState, viewModel)

    /**
     * Takes viewModel first and fixes kind 0, the ghost button variant. The type of the first
     * argument at a call site decides which overload, and so which variant, is used.
     */
    constructor(
        viewModel: AppStrings,
        scope: P6.x,
        repository: MainViewModel,
        position: Int,
        conversation: Conversation,
        state: H0.c0_2,
        selectedState: H0.g0_2
    ) : this(0, scope, repository, position, conversation, state, selectedState, viewModel)

    /**
     * Casts composerArg to H0.p_2 and changedArg to an Int, and returns Unit whichever branch ran.
     * In each branch, drawing is skipped and only composer.P() runs when changed masked with 0x11
     * equals 16 and composer.C() is true. For example, changed 16 passes the mask test, while 17
     * (masked to 17) and 0 do not.
     */
    override fun a(itemScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as H0.p_2
        val changed = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val paddedModifier = androidx.compose.foundation.layout.a.k(modifier, 16f, 4)
                    val measurePolicy = p0.p_2.e(T0.b_2.S, false)
                    val compoundKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, paddedModifier)
                    val nodeFactory = q1.j.b
                    // composer.m(nodeFactory) is called only when composer.O is true, otherwise
                    // composer.i0(). The setter calls that follow run in both cases.
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(q1.j.f, composer, measurePolicy)
                    H0.d_2.X(q1.j.e, composer, localMap)
                    val setCompositeKeyHash = q1.j.g
                    // The compound key hash setter runs only when composer.O is true or
                    // composer.L() differs from compoundKeyHash, so an unchanged hash on a later
                    // pass skips it.
                    if (composer.O || composer.L() != compoundKeyHash) {
                        R0.y_2.s(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    H0.d_2.X(q1.j.d, composer, materialized)
                    val label = viewModel.ghostButtonText()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    val variant = ButtonVariant.Ghost
                    composer.V(-823072460)
                    val coroutineScope = scope
                    // Each composer.i or composer.e result is ORed into one flag. A change in any
                    // one of scope, repository, position or conversation is enough to rebuild the
                    // handler.
                    val changedScope = composer.i(coroutineScope)
                    val mainViewModel = repository
                    val changedRepository = changedScope or composer.i(mainViewModel)
                    val index = position
                    val changedPosition = changedRepository or composer.e(index)
                    val item = conversation
                    val changedAll = changedPosition or composer.i(item)
                    var onClick = composer.L()
                    // A new ConversationOpener, with last argument 0, is built and passed to
                    // composer.f0 when an input changed or composer.L() returned H0.l_2.a.
                    // Otherwise the stored handler is reused as is.
                    if (changedAll || onClick == H0.l_2.a) {
                        val opener = ConversationOpener(coroutineScope, mainViewModel, index, item, state, selectedState, 0)
                        composer.f0(opener)
                        onClick = opener
                    }
                    composer.q(false)
                    // 432 and 0 are the trailing integer arguments. The composer.q(true) after
                    // this call is the only one in the branch and follows its single composer.Z().
                    ActionButton(label, buttonModifier, variant, onClick as () -> Unit, composer, 432, 0)
                    composer.q(true)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val paddedModifier = androidx.compose.foundation.layout.a.j(modifier, 16f)
                    val measurePolicy = p0.p_2.e(T0.b_2.S, false)
                    val compoundKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, paddedModifier)
                    val nodeFactory = q1.j.b
                    composer.Z()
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
                    // hasAction picks between a button and text, and each sub-branch starts with
                    // its own composer.V key. The button path calls composer.V twice and
                    // composer.q(false) twice, and the text path once each, before the shared
                    // composer.q(true).
                    val hasAction = conversation.hasAction
                    val strings = viewModel
                    if (hasAction) {
                        composer.V(-823229347)
                        val label = strings.actionButtonText()
                        val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                        composer.V(-823227890)
                        val coroutineScope = scope
                        val changedScope = composer.i(coroutineScope)
                        val mainViewModel = repository
                        val changedRepository = changedScope or composer.i(mainViewModel)
                        val index = position
                        // This handler is keyed on scope, repository and position only, because
                        // ConversationButtonAction is built without the conversation. A change to
                        // the conversation alone keeps the stored action.
                        val changedAll = changedRepository or composer.e(index)
                        var onClick = composer.L()
                        if (changedAll || onClick == H0.l_2.a) {
                            val action = ConversationButtonAction(coroutineScope, mainViewModel, index, state, selectedState)
                            composer.f0(action)
                            onClick = action
                        }
                        composer.q(false)
                        // Passes null where kind 0 passed ButtonVariant.Ghost, with 48 and 4 as
                        // the trailing integers.
                        ActionButton(label, buttonModifier, null, onClick as () -> Unit, composer, 48, 4)
                        composer.q(false)
                    } else {
                        // When hasAction is false, only strings.noActionText() is drawn through
                        // D0.u1_2.b with TextColors.andWidgets, and no click handler is built.
                        composer.V(-823218796)
                        D0.u1_2.b(strings.noActionText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            TextColors.andWidgets, composer, 0, 0, 65534)
                        composer.q(false)
                    }
                    composer.q(true)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    val rowModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    composer.V(1846648562)
                    // scope, repository and position are combined first and conversation is ORed
                    // in after. Any of them changing rebuilds the ConversationOpener, this time
                    // with last argument 1.
                    val changedKeys = composer.i(scope) or composer.i(repository) or composer.e(position)
                    val item = conversation
                    val changedAll = changedKeys or composer.i(item)
                    var onClick = composer.L()
                    if (changedAll || onClick == H0.l_2.a) {
                        val opener = ConversationOpener(scope, repository, position, item, state, selectedState, 1)
                        composer.f0(opener)
                        onClick = opener
                    }
                    composer.q(false)
                    // The click handler is applied to rowModifier through
                    // androidx.compose.foundation.a.g, then wrapped by
                    // androidx.compose.foundation.layout.a.k with 16f and 8. The result becomes
                    // the outer row node's modifier.
                    val clickableModifier = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(rowModifier, false, null, onClick as () -> Unit, 7), 16f, 8)
                    val verticalAlignment = T0.b_2.c0
                    val rowPolicy = p0.g0_2.b(p0.j.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.n()
                    val rowMaterialized = T0.a.c(composer, clickableModifier)
                    val nodeFactory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, rowPolicy)
                    val setLocalMap = q1.j.e
                    H0.d_2.X(setLocalMap, composer, rowLocalMap)
                    val setCompositeKeyHash = q1.j.g
                    if (composer.O || composer.L() != rowKeyHash) {
                        R0.y_2.s(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, rowMaterialized)
                    // The column is a second node nested inside the row. Its composer.Z() is
                    // closed by the composer.q(true) after the two D0.u1_2.b calls, so the
                    // p0.c_2.b and androidx.compose.material3.a.a calls that follow belong to the
                    // row.
                    val columnModifier = p0.j0_2.a(1.0f)
                    val columnPolicy = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.n()
                    val columnMaterialized = T0.a.c(composer, columnModifier)
                    // Reuses the nodeFactory and setter values taken for the row, since both nodes
                    // are created the same way.
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, columnPolicy)
                    H0.d_2.X(setLocalMap, composer, columnLocalMap)
                    if (composer.O || composer.L() != columnKeyHash) {
                        R0.y_2.s(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    H0.d_2.X(setModifier, composer, columnMaterialized)
                    val strings = viewModel
                    D0.u1_2.b(strings.rowTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        TextColors.and, composer, 0, 0, 65534)
                    // The subtitle style is built by z1.I_2.b from TextColors.andWidgets and
                    // G6.a.I(12), while the title passes TextColors.and directly.
                    D0.u1_2.b(strings.rowSubtitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(TextColors.andWidgets, 0L, G6.a.I(12), null, null, 0L, 0L, null, 16777213),
                        composer, 0, 0, 65534)
                    composer.q(true)
                    p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.m(modifier, 10f))
                    val toggleColors = o7.d_2.e0(composer)
                    // item.isSelected is read on every pass and given as the first argument, with
                    // null second and 48 and 92 as the trailing integers.
                    androidx.compose.material3.a.a(item.isSelected, null, null, false, toggleColors, composer, 48, 92)
                    // This composer.q(true) closes the row node opened by the first composer.Z()
                    // in the branch.
                    composer.q(true)
                }
            }
        }
        return Unit
    }
}
