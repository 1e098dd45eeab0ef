/*
 * Draws one of six screen fragments. The fragment is picked by the integer that each constructor
 * stores in kind. Every constructor fills the same six untyped fields, but in its own arrangement,
 * and invoke casts them back according to kind. Every branch reads the composer from p2 and flags
 * from p3; only kind 1 uses p1. Each branch either takes the C/P path when the flag test passes,
 * or draws text, buttons, avatars or a crop box. The click and content lambdas are kept in the
 * slot read by L and written by f0. They are rebuilt only when a tracked input changes or the slot
 * still holds the sentinel H0.l_2.a. The MutableState in state is handed to those lambdas, so
 * drawing and clicks share it.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui2.Components
import app.main.MainViewModel
import com.sybenix.app.data.Post
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope

/**
 * Composable content for several screens; [kind] selects which one is drawn.
 */
class ComposeContentLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Set only by the constructors, to a value from 0 to 5. In invoke, kind 5 falls to the else
     * branch, so each kind that is actually stored has exactly one branch.
     */
    val kind: Int
    /**
     * Holds AppStrings for every kind except 1. For kind 1 it holds the L1.b_2 value whose F(48f)
     * is taken off the crop size.
     */
    val presenter: Any?
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val quaternary: Any?
    val state: MutableState<*>

    /**
     * Kind 1: tertiary is the MutableFloatState that invoke overwrites with the crop size on every
     * pass that draws. It and the other fields are handed on to BitmapCropContent.
     */
    constructor(density: L1.b_2, bitmap: Bitmap, graphics: a1.h_2, sizeState: MutableFloatState, floatState: MutableFloatState, state: MutableState<*>) {
        this.kind = 1
        this.presenter = density
        this.primary = bitmap
        this.secondary = graphics
        this.tertiary = sizeState
        this.quaternary = floatState
        this.state = state
    }

    /**
     * Kind 2: the scope, view model, post and onDone callback are later passed to ActionLambda
     * along with state. The strings only feed the title.
     */
    constructor(scope: CoroutineScope, viewModel: MainViewModel, post: Post, onDone: Function0<*>, strings: AppStrings, state: MutableState<*>) {
        this.kind = 2
        this.secondary = scope
        this.primary = viewModel
        this.tertiary = post
        this.quaternary = onDone
        this.presenter = strings
        this.state = state
    }

    /**
     * Kind 4: row may be null, and that alone decides whether showBadge is false or null. intState
     * reaches only the story-click lambda.
     */
    constructor(card: UserCard, row: StoryRow?, actions: ScreenActions, strings: AppStrings, state: MutableState<*>, intState: MutableIntState) {
        this.kind = 4
        this.primary = card
        this.secondary = row
        this.tertiary = actions
        this.presenter = strings
        this.state = state
        this.quaternary = intState
    }

    /**
     * Kind 3: secondary is a U6.c_2 here, not a CoroutineScope. The confirm button passes it, with
     * context, view model and actions, to ActionLambda.
     */
    constructor(strings: AppStrings, scope: U6.c_2, context: Context, viewModel: MainViewModel, actions: ScreenActions, state: MutableState<*>) {
        this.kind = 3
        this.presenter = strings
        this.secondary = scope
        this.tertiary = context
        this.primary = viewModel
        this.quaternary = actions
        this.state = state
    }

    /**
     * Kind 5: the nullable text and the second state only reach TabClickLambda. state is tracked
     * with g and also passed to that lambda.
     */
    constructor(strings: AppStrings, list: ArrayList<*>, state: MutableState<*>, viewModel: MainViewModel, text: String?, otherState: MutableState<*>) {
        this.kind = 5
        this.presenter = strings
        this.secondary = list
        this.state = state
        this.primary = viewModel
        this.tertiary = text
        this.quaternary = otherState
    }

    /**
     * Kind 0: state holds the conversation items (a nullable List), tertiary holds a list of
     * previews, and quaternary is a second state handed to ConversationRowsContent.
     */
    constructor(strings: AppStrings, viewModel: MainViewModel, scope: U6.c_2, list: List<*>, state: MutableState<*>, otherState: MutableState<*>) {
        this.kind = 0
        this.presenter = strings
        this.primary = viewModel
        this.secondary = scope
        this.tertiary = list
        this.state = state
        this.quaternary = otherState
    }

    /**
     * p2 is the composer and p3 a number of flag bits in every branch; p1 is read only by kind 1,
     * as its box scope. Each branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                // Bits 0x10 and 0x01 are tested together. With flags 16, 16 and 17 gives 16, so
                // C() decides whether to take the P path. With flags 17 the result is 17, and the
                // content is always drawn.
                if ((changedInt and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val strings = this.presenter as AppStrings
                    D0.u1_2.b(strings.conversationsTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(AppTypography.title, 0L, Components.sp(20), null, null, 0L, 0L, null, 16777213), composer, 0, 0, 65534)
                    // The q(false) that closes this V is written in both branches below, so the
                    // pairing holds whether or not the view model is ready.
                    composer.V(518933402)
                    val viewModel = this.primary as MainViewModel
                    // While not ready, only the title and the loading view appear, and the items
                    // state is not read.
                    if (!viewModel.isReady()) {
                        StatusViews.loading(0, composer)
                        composer.q(false)
                    } else {
                        composer.q(false)
                        // If the items are null, nothing follows the title. An empty list shows
                        // the empty message and then still builds the column, with no rows.
                        val items = this.state.value as List<*>?
                        if (items != null) {
                            composer.V(518936656)
                            if (items.isEmpty()) {
                                StatusViews.emptyMessage(strings.emptyConversationsText(), null, null, composer, 0, 6)
                            }
                            composer.q(false)
                            // Uses 420f with T0.n_2.b as the column modifier.
                            val columnModifier = androidx.compose.foundation.layout.d_2.g(T0.n_2.b, 0.0f, 420f, 1)
                            composer.V(518940797)
                            val scope = this.secondary as U6.c_2
                            val previews = this.tertiary as List<*>
                            // Changes are combined with a non-short-circuit or, so every input is
                            // checked on each pass. A change in the items, scope, previews, view
                            // model or strings builds a new ConversationRowsContent; otherwise the
                            // stored one is reused.
                            val changed = composer.i(items) or composer.i(scope) or composer.i(previews) or composer.i(viewModel)
                            val changedAll = composer.i(strings) or changed
                            var rememberedValue = composer.L()
                            if (changedAll || rememberedValue === H0.l_2.a) {
                                // quaternary goes in without being checked for changes; it is
                                // fixed for this instance, so any stored rows object always has
                                // the same one.
                                val rows = ConversationRowsContent(items, scope, previews, viewModel, strings, this.quaternary as MutableState<*>, 2)
                                composer.f0(rows)
                                rememberedValue = rows
                            }
                            val columnContent = rememberedValue as Function1<Any?, Unit>
                            composer.q(false)
                            l4.f_2.i(columnModifier, null, null, false, null, null, null, false, columnContent, composer, 6, 254)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val boxScope = p1 as androidx.compose.foundation.layout.c_2
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                // The bits from g(boxScope) are merged in only when bits 6 are clear. From 0, with
                // g false, this gives 2, and 2 and 0x13 is 2, not 18, so the box is drawn. From
                // 16, with g false, it gives 18, which matches, so C() decides.
                val boxChanged = if ((changedInt and 6) == 0) changedInt or (if (composer.g(boxScope)) 4 else 2) else changedInt
                if ((boxChanged and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val constraints = boxScope.b
                    val width = L1.a.h(constraints)
                    val height = L1.a.g(constraints)
                    // The crop area is the smaller side of the box minus a fixed margin.
                    val cropSize = Math.min(width, height) - (this.presenter as L1.b_2).F(48f)
                    (this.tertiary as MutableFloatState).floatValue = cropSize
                    // Example of the crop size written above: with width 1080, height 1920 and
                    // F(48f) giving 144, min is 1080, so 936 goes into tertiary. This is the same
                    // float state that BitmapCropContent receives below.
                    val fillModifier: FillElement = androidx.compose.foundation.layout.d_2.c
                    composer.V(1808885505)
                    val bitmap = this.primary as Bitmap
                    // Width and height are tracked through d, so a box resize builds a new
                    // BitmapCropContent with the new bounds.
                    val changed = composer.i(bitmap) or composer.d(width) or composer.d(height) or composer.i(this.secondary as a1.h_2)
                    var rememberedValue = composer.L()
                    if (changed || rememberedValue === H0.l_2.a) {
                        val content = BitmapCropContent(bitmap, width, height, this.secondary as a1.h_2, this.tertiary as MutableFloatState, this.quaternary as MutableFloatState, this.state)
                        composer.f0(content)
                        rememberedValue = content
                    }
                    val boxContent = rememberedValue as Function1<Any?, Unit>
                    composer.q(false)
                    android.support.v4.media.session.b_2.a(fillModifier, boxContent, composer, 6)
                }
                return Unit
            }
            2 -> {
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                if ((changedInt and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val strings = this.presenter as AppStrings
                    // The title lambda is made from StringTextLambda over strings, under the fixed
                    // key 709207604. It is passed first to D0.e_2.b.
                    val titleFn = P0.f_2.b(709207604, StringTextLambda(strings, 1), composer)
                    composer.V(2089774041)
                    // state is not among the tracked inputs; the same MutableState object is held
                    // for the life of this instance.
                    val changed = composer.i(this.secondary as CoroutineScope) or composer.i(this.primary as MainViewModel) or composer.i(this.tertiary as Post) or composer.g(this.quaternary as Function0<*>)
                    var rememberedValue = composer.L()
                    if (changed || rememberedValue === H0.l_2.a) {
                        // The trailing 8 selects the ActionLambda variant. This one gets the
                        // scope, state, view model, post and onDone.
                        val action = ActionLambda(this.secondary as CoroutineScope, this.state, this.primary as MainViewModel, this.tertiary as Post, this.quaternary as Function0<*>, 8)
                        composer.f0(action)
                        rememberedValue = action
                    }
                    val onClick = rememberedValue as Function0<Unit>
                    composer.q(false)
                    D0.e_2.b(titleFn, onClick, null, false, null, null, composer, 6)
                }
                return Unit
            }
            3 -> {
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                if ((changedInt and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val strings = this.presenter as AppStrings
                    D0.u1_2.b(strings.dangerActionTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(AppTypography.title, 0L, Components.sp(20), null, null, 0L, 0L, null, 16777213), composer, 0, 0, 65534)
                    D0.u1_2.b(strings.dangerActionMessage(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTypography.body, composer, 0, 0, 65534)
                    // The row arrangement uses a 10f gap, and T0.b_2.b0 sets the cross-axis
                    // placement for the two buttons.
                    val spacing = p0.j.g(10f)
                    val modifier = T0.n_2.b
                    val rowPolicy = p0.g0_2.b(spacing, T0.b_2.b0, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, modifier)
                    val factory = q1.j.b
                    // The node opened by Z stays open until q(true) after the second button.
                    // Everything emitted in between goes inside it.
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    H0.d_2.X(q1.j.f, composer, rowPolicy)
                    H0.d_2.X(q1.j.e, composer, localMap)
                    val setKeyHash = q1.j.g
                    // The key hash is written through R0.y_2.s only when O is set or the value
                    // read by L differs from P.
                    if (composer.O || composer.L() != keyHash) {
                        R0.y_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    H0.d_2.X(q1.j.d, composer, materialized)
                    val dismissLabel = strings.cancelText()
                    val weightModifier = p0.j0_2.a(1.0f)
                    val variant = ButtonVariant.Ghost
                    composer.V(-2113950967)
                    var localRememberedVal = composer.L()
                    val empty = H0.l_2.a
                    // Built only when the slot holds the sentinel, and never rebuilt, because its
                    // sole input, state, is fixed for this instance.
                    if (localRememberedVal === empty) {
                        localRememberedVal = StateLambda(this.state, 14)
                        composer.f0(localRememberedVal)
                    }
                    val onDismiss = localRememberedVal as Function0<Unit>
                    composer.q(false)
                    AppButtons.button(dismissLabel, weightModifier, variant, onDismiss, composer, 3456, 0)
                    val confirmLabel = strings.dangerActionTitle()
                    val confirmWeight = p0.j0_2.a(1.0f)
                    val dangerVariant = ButtonVariant.Danger
                    composer.V(-2113947147)
                    val scope = this.secondary as U6.c_2
                    val context = this.tertiary as Context
                    val viewModel = this.primary as MainViewModel
                    val actions = this.quaternary as ScreenActions
                    // The confirm handler is rebuilt when the scope, context, view model or
                    // actions change. The cancel handler above is not.
                    val changed = composer.i(scope) or composer.i(context) or composer.i(viewModel) or composer.g(actions)
                    var rememberedValue = composer.L()
                    if (changed || rememberedValue === empty) {
                        // The trailing 15 selects the ActionLambda variant. The dismiss handler
                        // above uses StateLambda variant 14 over the same state, so both buttons
                        // reach one shared MutableState.
                        val action = ActionLambda(scope, this.state, context, viewModel, actions, 15)
                        composer.f0(action)
                        rememberedValue = action
                    }
                    val onConfirm = rememberedValue as Function0<Unit>
                    composer.q(false)
                    AppButtons.button(confirmLabel, confirmWeight, dangerVariant, onConfirm, composer, 384, 0)
                    composer.q(true)
                }
                return Unit
            }
            4 -> {
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                if ((changedInt and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier = T0.n_2.b
                    // The column is built from T0.n_2.b with 68f. The avatar inside it is 58f,
                    // passed as cardSize.
                    val columnModifier = androidx.compose.foundation.layout.d_2.m(modifier, 68f)
                    val alignment = T0.b_2.f0
                    val columnPolicy = p0.t_2.a(p0.j.c, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, columnModifier)
                    val factory = q1.j.b
                    // The same open and close pattern as kind 3: this Z is matched by q(true)
                    // after the caption.
                    composer.Z()
                    if (composer.O) composer.m(factory) else composer.i0()
                    H0.d_2.X(q1.j.f, composer, columnPolicy)
                    H0.d_2.X(q1.j.e, composer, localMap)
                    val setKeyHash = q1.j.g
                    if (composer.O || composer.L() != keyHash) {
                        R0.y_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    H0.d_2.X(q1.j.d, composer, materialized)
                    val cardSize = 58f
                    val row = this.secondary as StoryRow?
                    val showBadge: Boolean? = if (row != null) false else null
                    // showBadge is false when a story row exists and null when it does not. It
                    // goes straight to storyAvatar.
                    composer.V(1615045381)
                    val actions = this.tertiary as ScreenActions
                    // The story-click handler is rebuilt when the row or the actions change. It
                    // carries state and the MutableIntState from quaternary, with variant tag 11.
                    val changed = composer.i(row) or composer.g(actions)
                    var rememberedValue = composer.L()
                    val empty = H0.l_2.a
                    if (changed || rememberedValue === empty) {
                        val action = StoryClickLambda(row, actions, this.state, this.quaternary as MutableIntState, 11)
                        composer.f0(action)
                        rememberedValue = action
                    }
                    val onStoryClick = rememberedValue as Function0<Unit>
                    composer.q(false)
                    composer.V(1615047619)
                    // The add-click handler depends only on actions, through ScreenActionLambda
                    // variant 17.
                    val actionsChanged = composer.g(actions)
                    var localRememberedValue = composer.L()
                    if (actionsChanged || localRememberedValue === empty) {
                        localRememberedValue = ScreenActionLambda(actions, 17)
                        composer.f0(localRememberedValue)
                    }
                    val onAddClick = localRememberedValue as Function0<Unit>
                    composer.q(false)
                    Avatars.storyAvatar(this.primary as UserCard, cardSize, showBadge, onStoryClick, onAddClick, composer, 48, 0)
                    p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(modifier, 4f))
                    // The caption comes from storyCaption(), at 11 sp on the body style.
                    D0.u1_2.b((this.presenter as AppStrings).storyCaption(), null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0,
                        z1.I_2.b(AppTypography.body, 0L, Components.sp(11), null, null, 0L, 0L, null, 16777213), composer, 0, 3120, 55294)
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                // Handles kind 5, the only stored kind without its own branch.
                val composer = p2 as H0.p_2
                val changedInt = (p3 as Number).toInt()
                if ((changedInt and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val strings = this.presenter as AppStrings
                    val tabTitle = strings.plusTabTitle()
                    composer.V(-1959774169)
                    val list = this.secondary as ArrayList<*>
                    // Any change in the list, state, view model, strings or the nullable text
                    // builds a new TabClickLambda. All checks run, because the or does not
                    // short-circuit.
                    val changed = composer.i(list) or composer.g(this.state) or composer.i(this.primary as MainViewModel)
                    val changedAll = composer.i(strings) or changed or composer.g(this.tertiary as String?)
                    var rememberedValue = composer.L()
                    if (changedAll || rememberedValue === H0.l_2.a) {
                        val viewModel = this.primary as MainViewModel
                        val text = this.tertiary as String?
                        val otherState = this.quaternary as MutableState<*>
                        val value = TabClickLambda(text, list, viewModel, strings, this.state, otherState, 8)
                        composer.f0(value)
                        rememberedValue = value
                    }
                    val onClick = rememberedValue as Function0<Unit>
                    composer.q(false)
                    // The tab has the fixed id "ui_plus", passes true then false as its two flags,
                    // and uses the click handler stored above.
                    Components.editorTab("ui_plus", tabTitle, true, false, onClick, composer, 390, 8)
                }
                return Unit
            }
        }
    }
}
