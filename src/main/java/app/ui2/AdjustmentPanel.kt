/*
 * Draws an editor for an adjustment: a heading, a name field when existingName is set, a source
 * selector, a table of amounts, a title and subtitle beside a switch, and a button row with an
 * optional delete button and a save button. Every displayed value is read from the H0.c0_2 holders
 * given to the constructor. The same holders are handed to the callbacks built here, so drawing
 * and the later click handlers share one set of state. Whether onSave and onDelete are null picks
 * the create or edit wording and decides whether delete appears.
 */
package app.ui2

import app.main.MainViewModel
import app.main.ValueFormatter

/**
 * All fields are read-only, so values that change between draws are reached through the H0.c0_2
 * holders. Each holder's value is cast where it is read (String, Number or Boolean), so each
 * holder must carry that type.
 */
class AdjustmentPanel(
    val text: String?,
    val strings: AppStrings,
    val existingName: String?,
    val host: L4.k_2,
    val nameState: H0.c0_2,
    val sourceState: H0.c0_2,
    val inversePercentState: H0.c0_2,
    val factorState: H0.c0_2,
    val baseState: H0.c0_2,
    val stepState: H0.c0_2,
    val onSave: E6.e_2?,
    val flagState: H0.c0_2,
    val onDelete: E6.c_2?,
    val scope: U6.c_2,
    val onDismiss: E6.a,
    val viewModel: MainViewModel,
    val confirmDeleteState: H0.c0_2,
    val pendingState: H0.c0_2
) : E6.e_2 {
    /**
     * When the low two bits of the second argument equal 2 and C() is true, the whole body is
     * skipped through P(). Otherwise every section is emitted in order, and both paths return
     * q6.z_2.a.
     */
    override fun invoke(any: Any?, int: Any?): Any? {
        val composer = any as H0.p_2
        if (((int as Number).toInt() and 3) == 2 && composer.C()) {
            composer.P()
        } else {
            val chatApi = strings
            val chatApi2 = text
            // The heading shows text, falling back to defaultTitle() only when text is null.
            D0.u1_2.b(
                chatApi2 ?: chatApi.defaultTitle(),
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                z1.I_2.b(TextStyles.title, 0L, G6.a.I(20), null, null, 0L, 0L, null, 16777213),
                composer, 0, 0, 65534
            )
            composer.V(1448968506)
            val empty = H0.l_2.a
            // The name field appears only for an existing entry. Its change callback
            // Lambda(nameState, 25) is built the first time, when L() yields the empty marker, and
            // is reused on every later draw because no input is checked.
            if (existingName != null) {
                val name = (nameState.value) as String?
                composer.V(1448969625)
                var rememberedValue = composer.L()
                if (rememberedValue == empty) {
                    rememberedValue = Lambda(nameState, 25)
                    composer.f0(rememberedValue)
                }
                val memoized = rememberedValue as E6.c_2
                composer.q(false)
                TextInputField(
                    name, memoized, null, chatApi.namePlaceholder(), false, 0, 0, null, false, false,
                    composer, 48, 1012
                )
            }
            // This q(false) matches the V call before the name block, so the two stay paired
            // whether or not the field was shown.
            composer.q(false)

            composer.V(1448971751)
            // SwitchLambda is rebuilt on first use or when strings or host report a change.
            // sourceState is passed as the holder and is not part of the check.
            val changed = (composer.i(chatApi)) or composer.g(host)
            var rememberedValue3 = composer.L()
            val source: H0.S0_2 = sourceState
            if (changed || rememberedValue3 == empty) {
                val previewOnScroll = SwitchLambda(chatApi, host, source, 5, 0.toByte())
                composer.f0(previewOnScroll)
                rememberedValue3 = previewOnScroll
            }
            val previewOnScroll = rememberedValue3 as E6.c_2
            composer.q(false)
            SelectedIndexProvider(previewOnScroll, composer, 0)
            // The factor depends on the source: for "inverse" it is the percentage divided by 100,
            // so 25 gives 0.25. For any other source, "none" included, factorState is used as is.
            val factor = if ((source.value) as String? == "inverse") {
                (inversePercentState.value as Number).toDouble() / 100
            } else {
                (factorState.value as Number).toDouble()
            }
            val mixed = chatApi.penaltyTableTitle()
            val base = baseState
            // The first table row pairs a check mark with the base amount alone, rounded by
            // ValueFormatter.round with "dec" and prefixed with a minus sign.
            val firstAmount = "\u2212" + ValueFormatter.format(
                ValueFormatter.round("dec", (base.value as Number).toDouble())
            )
            val firstRows = m5.a.K(q6.j("\u2713", firstAmount))
            // One row per multiplier from 1 to 4
            val range: J6.b_2 = J6.d_2(1, 4, 1)
            val rows = ArrayList<Any?>(r6.o_2.c0(range, 10))
            val iterator = range.iterator()
            while (iterator.U) {
                val action = iterator.a()
                // Each label is the current multiplier followed by the multiplication sign.
                val label = "$action\u00d7"
                // For source "none" the adjustment is 0, so every multiplier row shows the same
                // amount as the first row. Otherwise ValueFormatter.adjustment gets the source,
                // the step, the factor computed above and the multiplier, and the result is added
                // to base: base 10 with adjustment 2 shows round("dec", 12.0) after the minus
                // sign.
                val adj =
                    (if ((source.value) as String? == "none") 0.0 else ValueFormatter.adjustment(
                        (source.value) as String?,
                        (stepState.value as Number).toDouble(),
                        factor,
                        action
                    ))
                val amount = "\u2212" + ValueFormatter.format(
                    ValueFormatter.round("dec", (base.value as Number).toDouble() + adj)
                )
                rows.add(q6.j(label, amount))
            }
            // ListSection receives the table title and the result of A0 applied to the check-mark
            // row and the multiplier rows, in that order.
            ListSection(mixed, r6.m_2.A0(firstRows, rows), composer, 0)
            val rowAlignment = T0.b_2.c0
            val modifierCompanion = T0.n_2.b
            val modifier = p0.g0_2.b(
                p0.j.a,
                rowAlignment, composer, 48
            )
            val rememberedValue5 = (composer.P)
            val rememberedValue6 = (composer.n())
            val rememberedValue7 =
                (T0.a.c(composer, modifierCompanion))
            val rememberedValue8 = q1.j.b
            // Z() starts the outer row node. When O is true, m() creates the node from q1.j.b;
            // otherwise i0() is called. The values held as setMeasurePolicy, setLocals,
            // rememberedValue9 and setModifier are then applied through X, and the same sequence
            // repeats for the column and the button row.
            composer.Z()
            if (composer.O) {
                composer.m(rememberedValue8)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = q1.j.f
            H0.d_2.X(
                setMeasurePolicy,
                composer,
                modifier
            )
            val setLocals = q1.j.e
            H0.d_2.X(setLocals, composer, rememberedValue6)
            val rememberedValue9 = q1.j.g
            // R0.y_2.s runs on first insertion (O true) or when L() no longer equals the value
            // read from P before the node began.
            if (composer.O || composer.L() != rememberedValue5) {
                R0.y_2.s(rememberedValue5, composer, rememberedValue5, rememberedValue9)
            }
            val setModifier = q1.j.d
            H0.d_2.X(setModifier, composer, rememberedValue7)
            // The column for the title and subtitle is built with p0.j0_2.a(1.0f) as its modifier
            // and is closed by the q(true) after the subtitle.
            val rememberedValue10 = (p0.j0_2.a(1.0f))

            val rememberedValue11 = (p0.t_2.a(
                p0.j.c,
                T0.b_2.e0, composer, 0
            ))
            val rememberedValue12 = (composer.P)
            val rememberedValue13 = (composer.n())
            val rememberedValue14 =
                (T0.a.c(composer, rememberedValue10))
            composer.Z()
            if (composer.O) {
                composer.m(rememberedValue8)
            } else {
                composer.i0()
            }
            H0.d_2.X(setMeasurePolicy, composer, rememberedValue11)
            H0.d_2.X(setLocals, composer, rememberedValue13)
            if (composer.O || composer.L() != rememberedValue12) {
                R0.y_2.s(rememberedValue12, composer, rememberedValue12, rememberedValue9)
            }
            H0.d_2.X(setModifier, composer, rememberedValue14)
            val saveCallback = onSave
            // A null onSave selects the create wording for both title and subtitle, and a non-null
            // one selects the edit wording.
            val stringResult = if (saveCallback == null) {
                chatApi.createTitle()
            } else {
                chatApi.editTitle()
            }
            D0.u1_2.b(
                stringResult,
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, TextStyles.body, composer, 0, 0, 65534
            )
            val stringResult2 = if (saveCallback == null) {
                chatApi.createSubtitle()
            } else {
                chatApi.editSubtitle()
            }
            D0.u1_2.b(
                stringResult2,
                null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, TextStyles.caption, composer, 0, 0, 65534
            )
            // The column is closed here while the outer row stays open, so the switch below
            // becomes a sibling of the column inside that row.
            composer.q(true)
            val flag = flagState
            val rememberedValue17 = flag.value as Boolean
            composer.V(-1425219472)
            var rememberedValue18 = composer.L()
            // The switch callback Lambda(flag, 26) is built once and reused, while the checked
            // value is read from flagState on every draw.
            if (rememberedValue18 == empty) {
                rememberedValue18 = Lambda(flag, 26)
                composer.f0(rememberedValue18)
            }

            val switchLambda = rememberedValue18 as E6.c_2
            composer.q(false)

            val rememberedValue19 = ColorPalette.accent
            // The switch colors start from the accent color, with trackColor derived from it and
            // 0.3 by a1.u_2.c. mutedText and surface fill later slots, and the remaining colors
            // are passed as 0L.
            val trackColor = a1.u_2.c(0.3f, rememberedValue19)
            val localizedString2 = a1.u_2.f
            androidx.compose.material3.a.a(
                rememberedValue17, switchLambda, null, false, D0.F_2.b(
                    rememberedValue19,
                    trackColor,
                    localizedString2,
                    ColorPalette.mutedText,
                    ColorPalette.surface,
                    localizedString2,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    composer,
                    65416
                ), composer, 48, 92
            )
            // This q(true) closes the outer row opened before the column.
            composer.q(true)
            // A second row holds the buttons; it is built with p0.j.g(10f) and the same node
            // sequence, and is closed by the final q(true).
            val buttonRowPolicy = p0.g0_2.b(p0.j.g(10f), T0.b_2.b0, composer, 6)
            val buttonRowHash = composer.P
            val buttonRowLocals = composer.n()
            val buttonRowModifier = T0.a.c(composer, modifierCompanion)
            composer.Z()
            if (composer.O) {
                composer.m(rememberedValue8)
            } else {
                composer.i0()
            }
            H0.d_2.X(setMeasurePolicy, composer, buttonRowPolicy)
            H0.d_2.X(setLocals, composer, buttonRowLocals)
            if (composer.O || composer.L() != buttonRowHash) {
                R0.y_2.s(buttonRowHash, composer, buttonRowHash, rememberedValue9)
            }
            H0.d_2.X(setModifier, composer, buttonRowModifier)
            composer.V(-1425205342)
            val scope = scope
            val deleteCallback = onDelete
            val dismiss = onDismiss
            // The delete button exists only when onDelete is non-null. Its group is opened by V
            // before the check and closed by q(false) after it, whichever way the check goes.
            if (deleteCallback != null) {
                val confirm = confirmDeleteState
                // confirmDeleteState switches the label between deleteLabel() and
                // confirmDeleteLabel(), and the same holder is handed to LaunchAction.
                val deleteLabel = if (confirm.value as Boolean) chatApi.confirmDeleteLabel() else chatApi.deleteLabel()
                val variant = ButtonVariant.Danger
                composer.V(-1425202087)
                val deleteChanged = composer.i(scope) or composer.i(deleteCallback) or composer.g(dismiss)
                var deleteRemembered = composer.L()
                // LaunchAction is rebuilt on first use or when scope, onDelete or onDismiss
                // change; the confirm holder is not among the checked inputs.
                if (deleteChanged || deleteRemembered == empty) {
                    val deleteAction = LaunchAction(scope, confirm, deleteCallback, dismiss, 2)
                    composer.f0(deleteAction)
                    deleteRemembered = deleteAction
                }
                val onDeleteClick = deleteRemembered as E6.a
                composer.q(false)
                ActionButton(deleteLabel, null, variant, onDeleteClick, composer, 384, 2)
            }
            composer.q(false)
            val saveLabel = chatApi.saveLabel()
            val saveModifier = p0.j0_2.a(1.0f)
            composer.V(-1425196192)
            val name = existingName
            val nameChanged = composer.g(name)
            val model = viewModel
            // factor reaches SaveAction as a number computed during this draw, so it joins the
            // change check through c(factor): a new inverse percentage or factor rebuilds the save
            // action. The name, base, pending, source, step and flag values travel as holders
            // instead.
            val saveChanged = nameChanged or composer.i(model) or composer.i(chatApi) or composer.c(factor) or
                composer.i(scope)
            val allChanged = saveChanged or composer.i(saveCallback) or composer.g(dismiss)
            var saveRemembered = composer.L()
            if (allChanged || saveRemembered == empty) {
                val saveAction = SaveAction(
                    name, model, chatApi, scope, nameState, factor, baseState, pendingState,
                    sourceState, stepState, flagState, saveCallback, dismiss
                )
                composer.f0(saveAction)
                saveRemembered = saveAction
            }
            val onSaveClick = saveRemembered as E6.a
            composer.q(false)
            ActionButton(saveLabel, saveModifier, null, onSaveClick, composer, 0, 4)
            // This q(true) closes the button row.
            composer.q(true)
        }
        return q6.z_2.a
    }
}
