/*
 * Provides the composable body for four screen sections, selected by kind, and casts the four
 * untyped fields differently in each branch. Kind 0 shows a card row whose click runs a card
 * action, and kind 1 shows a menu button and a confirmation row. Kind 2 shows a labelled selector
 * field plus a toggle row, and every other kind shows two full-width ghost buttons backed by list
 * actions. Each branch first checks whether it may skip. It then remembers its click handlers in
 * replace groups, so a handler is rebuilt only when an input it captures changes.
 */
package app.ui2

import async.TaskLauncher
import com.sybenix.app.data.UserCard
import compat.NodeHelpers
import core.UnitResult
import drawing.Clipping
import functions.Callback0
import functions.Callback1
import functions.Callback2
import graphics.GraphicsDefaults
import layout.Arrangements
import layout.RowPolicies
import layout.RowWeights
import lazylist.ScrollTarget
import material.Texts
import node.UiNodeOps
import platform.HostBridge
import runtime.Composer
import runtime.ComposerConstants
import runtime.MutableState
import runtime.Updater
import shapes.RoundedShapes
import text.TextStyle
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import app.main.MainViewModel

/**
 * item is a UserCard for kind 0 and a Strings source otherwise. state is a task launcher for kinds
 * 0 and 1, the toggle state for kind 2, and a scroll target otherwise. viewModel is the view model
 * for kinds 0 and 1, the selector-opening state for kind 2, and a host bridge otherwise. label is
 * a result callback for kind 0, a state holder for kinds 1 and 2, and a text otherwise.
 */
class MultiContentLambda(
    val item: Any?,
    val state: Any?,
    val viewModel: Any?,
    val label: Any?,
    val kind: Int
) : Callback2 {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val modifierRoot = EmptyModifier.INSTANCE
        val done = UnitResult.INSTANCE
        val empty = ComposerConstants.EMPTY
        val fourth = label
        val third = viewModel
        val second = state
        val first = item
        // Any kind outside 0 to 2, such as 3 or -1, falls through to the last branch.
        when (kind) {
            0 -> {
                val p = composer as Composer
                // Every branch uses the same skip rule: when the low two bits of changed equal 2
                // while the composer is skipping, no input changed and the group is skipped.
                if (((changed as Number).toInt() and 3) == 2 && p.isSkipping()) {
                    p.skipToGroupEnd()
                } else {
                    p.startReplaceGroup(-1360234813)
                    val launcher = second as TaskLauncher?
                    val launcherChanged = p.changedInstance(launcher)
                    val model = third as MainViewModel?
                    val modelChanged = launcherChanged or p.changedInstance(model)
                    val card = first as UserCard?
                    val cardChanged = modelChanged or p.changed(card)
                    val onDone = fourth as Callback1?
                    val shouldCreate = cardChanged or p.changed(onDone)
                    // The or operator evaluates all operands, so each changed check above runs on
                    // every pass. Any new launcher, model, card or callback rebuilds the card
                    // action.
                    var cached = p.rememberedValue()
                    if (shouldCreate || cached === empty) {
                        val action = CardAction(launcher, model, card, onDone, 2)
                        p.updateRememberedValue(action)
                        cached = action
                    }
                    val onCardClick = cached as Callback0?
                    p.end(false)
                    CardViews.cardRow(card, false, null, false, onCardClick, p, 0, 14)
                }
                return done
            }
            1 -> {
                val p = composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && p.isSkipping()) {
                    p.skipToGroupEnd()
                } else {
                    val title = first as Strings
                    val menuText = title.menuActionText()
                    val fullWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                    val ghost = ButtonVariant.Ghost
                    p.startReplaceGroup(-377748677)
                    var cached = p.rememberedValue()
                    // The menu handler captures only label's state holder and has no change check.
                    // It is built on the first pass and reused afterwards.
                    if (cached === empty) {
                        cached = StateAction(fourth as MutableState<*>?, 20)
                        p.updateRememberedValue(cached)
                    }
                    val onMenuClick = cached as Callback0?
                    p.end(false)
                    Components.actionButton(menuText, fullWidth, ghost, onMenuClick, p, 3504, 0)
                    val confirmTitle = title.confirmTitleText()
                    val confirmMessage = title.confirmMessageText()
                    p.startReplaceGroup(-377746050)
                    val launcher = second as TaskLauncher?
                    val launcherChanged = p.changedInstance(launcher)
                    val model = third as MainViewModel?
                    val shouldCreate = launcherChanged or p.changedInstance(model)
                    var confirmCached = p.rememberedValue()
                    if (shouldCreate || confirmCached === empty) {
                        confirmCached = ViewModelAction(launcher, model, 0)
                        p.updateRememberedValue(confirmCached)
                    }
                    val onConfirm = confirmCached as Callback0?
                    p.end(false)
                    // The confirmation row receives the title and message texts together with the
                    // remembered confirm handler.
                    SettingsViews.confirmRow(confirmTitle, confirmMessage, onConfirm, p, 0)
                }
                return done
            }
            2 -> {
                val p = composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && p.isSkipping()) {
                    p.skipToGroupEnd()
                } else {
                    val title = first as Strings
                    Texts.text(
                        title.selectorLabelText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, TextStyles.body, p, 0, 0, 65534
                    )
                    val fullWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                    val corner = 14f
                    // The selector field is clipped to a 14 rounded shape before its background is
                    // applied. The same corner value is passed again, with 13, when the clickable
                    // field is wrapped below.
                    val fieldBackground = androidx.compose.foundation.a.b(
                        Clipping.clip(fullWidth, RoundedShapes.rounded(corner)), GraphicsDefaults.color(234881023),
                        GraphicsDefaults.rectangle
                    )
                    p.startReplaceGroup(-267932666)
                    var cached = p.rememberedValue()
                    // The open handler captures viewModel's state holder and is created only once,
                    // on the first pass.
                    if (cached === empty) {
                        cached = StateAction(third as MutableState<*>?, 21)
                        p.updateRememberedValue(cached)
                    }
                    val onOpen = cached as Callback0?
                    p.end(false)
                    val fieldModifier = androidx.compose.foundation.layout.a.k(
                        androidx.compose.foundation.a.g(fieldBackground, false, null, onOpen, 7), corner, 13f
                    )
                    val rowPolicy = RowPolicies.row(Arrangements.start, Alignments.centerVertically, p, 0)
                    val rowHash = p.compoundKeyHash
                    val rowLocals = p.currentCompositionLocalMap()
                    val rowModifier = ModifierMaterializer.materialize(p, fieldModifier)
                    // Opens the selector row node. Its children are the selected text and the
                    // trailing glyph, until end(true) closes it.
                    val factory = UiNodeOps.constructor
                    // Emit the selector row node
                    p.startReusableNode()
                    if (p.inserting) {
                        p.createNode(factory)
                    } else {
                        p.useNode()
                    }
                    Updater.set(UiNodeOps.setMeasurePolicy, p, rowPolicy)
                    Updater.set(UiNodeOps.setLocals, p, rowLocals)
                    val setKeyHash = UiNodeOps.setKeyHash
                    // As in the other node emissions, the key hash is written only on insertion or
                    // when the stored one differs.
                    if (p.inserting || p.rememberedValue() != rowHash) {
                        NodeHelpers.applyKeyHash(rowHash, p, rowHash, setKeyHash)
                    }
                    Updater.set(UiNodeOps.setModifier, p, rowModifier)
                    val options = SettingsViews.options
                    // In this branch label must be a non-null state holder, or the cast throws.
                    // Its value is shown as the current selection and may be null.
                    val selectedText = (fourth as MutableState<*>).value as String?
                    val labelStyle = TextStyles.label
                    Texts.text(
                        selectedText, RowWeights.weight(1.0f), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, labelStyle, p, 0, 0, 65532
                    )
                    // The trailing glyph uses the label style tinted with the secondary palette
                    // colour.
                    Texts.text(
                        "\u25be", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.copy(labelStyle, Palette.secondary, 0L, null, null, 0L, 0L, null, 16777214), p, 6, 0, 65534
                    )
                    p.end(true)
                    val toggleText = title.toggleLabelText()
                    val toggleState = second as MutableState<*>
                    // state's value must be a non-null Boolean here, or the cast throws.
                    val checked = toggleState.value as Boolean
                    p.startReplaceGroup(-267922331)
                    val toggleChanged = p.changed(toggleState)
                    var toggleCached = p.rememberedValue()
                    // The setter is rebuilt only when a different toggle state holder is passed.
                    if (toggleChanged || toggleCached === empty) {
                        toggleCached = StateSetter(toggleState, 19)
                        p.updateRememberedValue(toggleCached)
                    }
                    val onToggle = toggleCached as Callback1?
                    p.end(false)
                    SettingsViews.toggleRow(toggleText, checked, onToggle, p, 0)
                }
                return done
            }
            else -> {
                val p = composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && p.isSkipping()) {
                    p.skipToGroupEnd()
                } else {
                    val title = first as Strings
                    val firstText = title.firstActionText()
                    val fullWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                    val ghost = ButtonVariant.Ghost
                    p.startReplaceGroup(-1728066236)
                    val target = second as ScrollTarget?
                    val targetChanged = p.changed(target)
                    val host = third as HostBridge?
                    val hostChanged = targetChanged or p.changedInstance(host)
                    val text = fourth as String?
                    val shouldCreate = hostChanged or p.changed(text)
                    var cached = p.rememberedValue()
                    // Both button handlers capture the same target, host and text. They differ
                    // only in the last ListAction argument: 0 for the first button and 1 for the
                    // second.
                    if (shouldCreate || cached === empty) {
                        cached = ListAction(target, host, text, 0)
                        p.updateRememberedValue(cached)
                    }
                    val onFirstClick = cached as Callback0?
                    p.end(false)
                    Components.actionButton(firstText, fullWidth, ghost, onFirstClick, p, 432, 0)
                    val secondText = title.secondActionText()
                    val secondWidth = androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f)
                    p.startReplaceGroup(-1728061854)
                    // The three checks are repeated inside this group so that its remembered
                    // handler is compared against its own stored inputs.
                    val secondChanged = p.changed(target) or p.changedInstance(host) or p.changed(text)
                    var secondCached = p.rememberedValue()
                    if (secondChanged || secondCached === empty) {
                        secondCached = ListAction(target, host, text, 1)
                        p.updateRememberedValue(secondCached)
                    }
                    val onSecondClick = secondCached as Callback0?
                    p.end(false)
                    Components.actionButton(secondText, secondWidth, ghost, onSecondClick, p, 432, 0)
                }
                return done
            }
        }
    }
}
