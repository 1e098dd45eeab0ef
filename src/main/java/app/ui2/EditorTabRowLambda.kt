/*
 * Emits the editing controls for one tab label: move-up, move-down, a third button and a button
 * showing the label itself. The third button ungroups for kind 0 and groups for any other kind.
 * Each button is enabled when the matching TabLayouts call returns non-null for the current items
 * list. Its click handler is a SetTextAction built from label, itemsState and a per-control
 * number. That action is stored through composer.f0 and read back through composer.L(), so a new
 * one is built only when the guard below fires.
 */
package app.ui2

import app.call.TabLayouts
import app.widgets.UiKit

/** Move up, move down, back and label controls shown in the EditorTabRow for one tab. */
class EditorTabRowLambda(
    val state: MessageStrings,
    val label: String,
    val itemsState: H0.c0_2,
    val kind: Int,
) : E6.f_2
{
    // Both kind branches follow the same steps. They differ only in the third button and in the
    // numbers given to SetTextAction: 7 to 10 for kind 0 and 11 to 14 otherwise.
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        // When composer.L() returns this exact H0.l_2.a instance, a new action is built and
        // stored.
        val empty = H0.l_2.a
        val composer = composerArg as H0.p_2
        val flags = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                // With the flag bits at 0x10 and composer.C() true, only composer.P() runs and no
                // control is emitted.
                if ((flags and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    val up = state.moveUpLabel()
                    // A null from moveTab(-1, ...) disables the up button; the result serves only
                    // that test. itemsState.value must be a List, or the cast throws
                    // ClassCastException.
                    val moved = TabLayouts.moveTab(-1, label, itemsState.value as List<*>)

                    composer.V(-1959883643)

                    // The non-short-circuit or always calls composer.g for both itemsState and
                    // label, so the call sequence is the same whatever the first result; || would
                    // skip the second call when the first is true.
                    val changed = composer.g(itemsState) or composer.g(label)
                    var value = composer.L()

                    // A new SetTextAction replaces the stored one when either key changed or when
                    // only the empty value is stored.
                    if (changed || value === empty) {
                        value = SetTextAction(label, itemsState, 7)
                        composer.f0(value)
                    }

                    val moveUp = value as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_up", up, moved != null, false, moveUp, composer, 6, 8)

                    val down = state.moveDownLabel()
                    val moveDown = TabLayouts.moveTab(1, label, itemsState.value as List<*>) != null

                    composer.V(-1959878844)
                    val downChanged = composer.g(itemsState) or composer.g(label)

                    var downRemembered = composer.L()

                    if (downChanged || downRemembered === empty) {
                        downRemembered = SetTextAction(label, itemsState, 8)
                        composer.f0(downRemembered)
                    }

                    val downAction = downRemembered as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_down", down, moveDown, false, downAction, composer, 6, 8)

                    // Kind 0 offers ungrouping, enabled only when TabLayouts.ungroupTab returns
                    // non-null for this label.
                    val ungroup = state.ungroupLabel()
                    val ungroupEnabled = TabLayouts.ungroupTab(label, itemsState.value as List<*>) != null

                    composer.V(-1959873629)

                    val backChanged = composer.g(itemsState) or composer.g(label)
                    var backRemembered = composer.L()
                    if (backChanged || backRemembered === empty) {
                        backRemembered = SetTextAction(label, itemsState, 9)
                        composer.f0(backRemembered)
                    }

                    val backAction = backRemembered as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_back", ungroup, ungroupEnabled, true, backAction, composer, 3078, 0)

                    composer.V(-1959870879)

                    val labelChanged = composer.g(itemsState) or composer.g(label)
                    var labelRemembered = composer.L()

                    if (labelChanged || labelRemembered === empty) {
                        labelRemembered = SetTextAction(label, itemsState, 10)
                        composer.f0(labelRemembered)
                    }
                    val labelAction = labelRemembered as E6.a
                    composer.q(false)

                    // The label button gets its own stored action, number 10 here and 14 in the
                    // other branch.
                    UiKit.labelButton(label, labelAction, composer, 0)
                }
            }
            else -> {
                // Any kind other than 0 takes this branch, negative values included.
                if ((flags and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    val up = state.moveUpLabel()
                    val moved = TabLayouts.moveTab(-1, label, itemsState.value as List<*>)

                    composer.V(-1093573532)

                    val changed = composer.g(itemsState) or composer.g(label)
                    var value = composer.L()

                    if (changed || value === empty) {
                        value = SetTextAction(label, itemsState, 11)
                        composer.f0(value)
                    }

                    val moveUp = value as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_up", up, moved != null, false, moveUp, composer, 6, 8)

                    val down = state.moveDownLabel()
                    val target = TabLayouts.moveTab(1, label, itemsState.value as List<*>)

                    composer.V(-1093568605)

                    val downChanged = composer.g(itemsState) or composer.g(label)
                    var downRemembered = composer.L()

                    if (downChanged || downRemembered === empty) {
                        downRemembered = SetTextAction(label, itemsState, 12)
                        composer.f0(downRemembered)
                    }

                    val downAction = downRemembered as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_down", down, target != null, false, downAction, composer, 6, 8)

                    val group = state.groupLabel()
                    // Here the third button groups instead, enabled only when TabLayouts.groupTab
                    // returns non-null; it reuses the ui_back icon.
                    val groupEnabled = TabLayouts.groupTab(label, itemsState.value as List<*>) != null

                    composer.V(-1093563741)
                    val backChanged = composer.g(itemsState) or composer.g(label)
                    var backRemembered = composer.L()

                    if (backChanged || backRemembered === empty) {
                        backRemembered = SetTextAction(label, itemsState, 13)
                        composer.f0(backRemembered)
                    }

                    val backAction = backRemembered as E6.a
                    composer.q(false)

                    UiKit.iconButton("ui_back", group, groupEnabled, false, backAction, composer, 6, 8)

                    composer.V(-1093560832)

                    val labelChanged = composer.g(itemsState) or composer.g(label)
                    var labelRemembered = composer.L()

                    if (labelChanged || labelRemembered === empty) {
                        labelRemembered = SetTextAction(label, itemsState, 14)
                        composer.f0(labelRemembered)
                    }

                    val labelAction = labelRemembered as E6.a
                    composer.q(false)

                    UiKit.labelButton(label, labelAction, composer, 0)
                }
            }
        }
        return q6.z_2.a
    }
}
