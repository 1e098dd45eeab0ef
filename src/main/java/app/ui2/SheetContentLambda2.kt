/*
 * Draws one of two bottom-sheet content blocks, chosen by the kind set in the constructor that was
 * used. With kind 0 it shows a note chip and, unless hidePlace is set, a place chip and a friends
 * chip, each wired to a SettingsUpdater on one shared store. With any other kind it builds a row
 * holding a media preview with an optional text overlay and a column with text-style and delete
 * buttons. After that row it adds an active-rules panel and a close button. The fields are typed
 * loosely and cast back in invoke, so primary, secondary, tertiary and state hold different
 * objects for each kind. Every click handler is held in a composer slot and rebuilt only when that
 * slot is empty or a key check reports a change.
 */
package app.ui2

import app.main.MainViewModel
import app.ui3.ActiveRulesPanel
import app.ui3.showSelectableChip
import com.sybenix.app.data.Place
import com.sybenix.app.data.TextOverlay

class SheetContentLambda2 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only 0 selects the chip branch; every other value, including the 1 set by the slide
     * constructor, selects the preview branch.
     */
    val kind: Int
    val primary: Any
    val secondary: Any
    val strings: MessageStrings
    val hidePlace: Boolean
    val tertiary: Any
    val state: H0.c0_2<*>

    // Media preview with text style and delete buttons, active rules and a close button.
    constructor(slide: SlideItem,
                model: MainViewModel,
                strings: MessageStrings,
                hidePlace: Boolean,
                controller: R0.u_2,
                state: H0.c0_2<*>) {
        // The slide goes in primary, the model in secondary and the controller in tertiary,
        // matching the casts made in the else branch of invoke.
        this.kind = 1
        this.primary = slide
        this.secondary = model
        this.strings = strings
        this.hidePlace = hidePlace
        this.tertiary = controller
        this.state = state
    }

    // Chips for the note and, unless the place is hidden, the place and the selected friends.
    constructor(strings: MessageStrings,
                hidePlace: Boolean,
                noteState: H0.c0_2<*>,
                store: H0.c0_2<*>,
                placeState: H0.c0_2<*>,
                selected: H0.c0_2<*>) {
        // The store goes in primary so all three chip handlers share it, and noteState takes the
        // state field that the slide form uses for its own state.
        this.kind = 0
        this.strings = strings
        this.hidePlace = hidePlace
        this.state = noteState
        this.primary = store
        this.secondary = placeState
        this.tertiary = selected
    }

    /**
     * Every field and argument arrives as Any, so each use casts unchecked, and a mismatched
     * constructor/kind pairing fails only at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                // Drawing is skipped only when bit 4 of changed is set, bit 0 is clear and C()
                // returns true: 0x12 masks to 16 and may skip, while 0x13 masks to 17 and always
                // draws.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // A non-blank title is shown as is, a blank title such as "  " gives
                    // blankNoteLabel, and a missing draft gives noteLabel.
                    val noteLabel = (state.value as SoundDraft?)?.title?.let { if (it.isBlank()) strings.blankNoteLabel() else it } ?: strings.noteLabel()
                    // Selection depends only on a draft existing, so a draft with a blank title
                    // still marks the chip selected.
                    val noteSelected = (state.value as SoundDraft?) != null
                    composer.V(-1479893441)
                    var onNoteClick = composer.L()
                    val empty = H0.l_2.a
                    val store = primary as H0.c0_2<*>
                    // The handler has no key check, so it is created only when L() returns the
                    // H0.l_2.a marker and is reused afterwards, keeping whatever store it first
                    // captured.
                    if (onNoteClick === empty) {
                        onNoteClick = SettingsUpdater(store, 13)
                        composer.f0(onNoteClick)
                    }
                    composer.q(false)
                    showSelectableChip("note", noteLabel, noteSelected, onNoteClick as () -> Unit, composer, 3078)
                    // The hidePlace flag removes the friends chip as well as the place chip.
                    if (!hidePlace) {
                        val placeState = secondary as H0.c0_2<*>
                        val placeLabel = (placeState.value as Place?)?.name ?: strings.placeLabel()
                        val placeSelected = (placeState.value as Place?) != null
                        composer.V(-1479888705)
                        var onPlaceClick = composer.L()
                        if (onPlaceClick === empty) {
                            onPlaceClick = SettingsUpdater(store, 14)
                            composer.f0(onPlaceClick)
                        }
                        composer.q(false)
                        showSelectableChip("compass", placeLabel, placeSelected, onPlaceClick as () -> Unit, composer, 3078)
                        composer.V(-1479886584)
                        val friendsState = tertiary as H0.c0_2<*>
                        // An empty set gives friendsEmptyLabel; otherwise each element is turned
                        // into text by the cached ActionLambdas(12) transform and the results are
                        // joined with ", ", so two friends become one string with a single
                        // separator.
                        val friendsLabel = if ((friendsState.value as Set<*>).isEmpty()) {
                            strings.friendsEmptyLabel()
                        } else {
                            val friends = friendsState.value as Set<*>
                            composer.V(-1479884693)
                            var transform = composer.L()
                            if (transform === empty) {
                                transform = ActionLambdas(12)
                                composer.f0(transform)
                            }
                            composer.q(false)
                            friends.joinToString(", ", transform = transform as (Any?) -> CharSequence)
                        }
                        // This q(false) closes the V opened at 84 around the whole friends label,
                        // after the inner V/q pair that caches the transform.
                        composer.q(false)
                        val friendsSelected = (friendsState.value as Set<*>).isNotEmpty()
                        composer.V(-1479883682)
                        var onFriendsClick = composer.L()
                        if (onFriendsClick === empty) {
                            onFriendsClick = SettingsUpdater(store, 15)
                            composer.f0(onFriendsClick)
                        }
                        composer.q(false)
                        showSelectableChip("smile", friendsLabel, friendsSelected, onFriendsClick as () -> Unit, composer, 3078)
                    }
                }
                // Both branches return Unit whether they drew or skipped.
                return Unit
            }
            else -> {
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val editor = (primary as SlideItem).data
                    val rowAlignment = T0.b_2.b0
                    val modifier = T0.n_2.b

                    // Row holding the preview box and the button column
                    val rowPolicy = p0.g0_2.b(p0.j.a, rowAlignment, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = T0.a.c(composer, modifier)
                    val createNode = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(createNode)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, rowLocals)
                    val setHash = q1.j.g
                    // The hash setter runs only on a fresh node or when the value from L() differs
                    // from the current hash, so unchanged nodes skip it.
                    if (composer.O || composer.L() != rowHash) {
                        R0.y_2.s(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, rowModifier)

                    // Rounded preview box
                    val previewSize = androidx.compose.foundation.layout.d_2.k(modifier, 96f, 120f)
                    // The same 12f feeds both w0.e_2.b for the preview modifier and the spacer
                    // width at 185, so changing it changes both.
                    val spacing = 12f
                    val previewModifier = androidx.compose.foundation.a.b(c4.y_2.y(previewSize, w0.e_2.b(spacing)), PreviewBackground, a1.p_2.a)
                    val boxPolicy = p0.p_2.e(T0.b_2.S, false)
                    val boxHash = composer.P
                    val boxLocals = composer.n()
                    val boxModifier = T0.a.c(composer, previewModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.m(createNode)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, boxPolicy)
                    H0.d_2.X(setLocals, composer, boxLocals)
                    if (composer.O || composer.L() != boxHash) {
                        R0.y_2.s(boxHash, composer, boxHash, setHash)
                    }
                    H0.d_2.X(setModifier, composer, boxModifier)
                    val item = editor.currentItem()
                    val model = secondary as MainViewModel
                    // A media URL from the current item wins; with no item, or no URL, the editor
                    // source is used unless skipPreview is set, and when both are missing no image
                    // is drawn and only the overlay can appear.
                    var imageSource: String? = if (item != null) model.mediaUrl(item.path) else null
                    if (imageSource == null) {
                        imageSource = if (!editor.skipPreview) editor.source.toString() else null
                    }
                    composer.V(-1479836592)
                    if (imageSource != null) {
                        val contentScale = o1.i_2.a
                        d4.q_2.a(imageSource, androidx.compose.foundation.layout.d_2.c, contentScale, composer, 1573296)
                    }
                    composer.q(false)
                    val overlay = editor.textOverlay.value as TextOverlay?
                    composer.V(-1479832104)
                    // The overlay layer is emitted only when the editor holds a TextOverlay.
                    if (overlay != null) {
                        TextOverlayLayer(overlay, null, composer, 0)
                    }
                    composer.q(false)
                    // This q(true) closes the preview box opened at 154, before the spacer and the
                    // column that follow it in the row.
                    composer.q(true)
                    p0.c_2.b(composer, androidx.compose.foundation.layout.d_2.m(modifier, spacing))

                    // Button column filling the remaining width
                    val columnWeight = p0.j0_2.a(1.0f)
                    val columnPolicy = p0.t_2.a(p0.j.g(8f), T0.b_2.e0, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = T0.a.c(composer, columnWeight)
                    composer.Z()
                    if (composer.O) {
                        composer.m(createNode)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, columnPolicy)
                    H0.d_2.X(setLocals, composer, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        R0.y_2.s(columnHash, composer, columnHash, setHash)
                    }
                    H0.d_2.X(setModifier, composer, columnModifier)
                    val textLabel = "Aa \u00b7 " + strings.textStyleLabel()
                    val textModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    val textVariant = ButtonVariant.Ghost
                    composer.V(-1479822615)
                    val editorChanged = composer.i(editor)
                    val hide = hidePlace
                    // These checks are combined with the non-short-circuit or, so h and the second
                    // i run every time even when editorChanged is already true.
                    val textInvalid = editorChanged or composer.h(hide) or composer.i(model)
                    var onTextStyle = composer.L()
                    val empty = H0.l_2.a
                    if (textInvalid || onTextStyle === empty) {
                        onTextStyle = TextStyleAction(editor, hide, model)
                        composer.f0(onTextStyle)
                    }
                    composer.q(false)
                    SheetButton(textLabel, textModifier, textVariant, onTextStyle as () -> Unit, composer, 432, 0)
                    val deleteLabel = strings.deleteLabel()
                    val deleteModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    val deleteVariant = ButtonVariant.Danger
                    composer.V(-1479809533)
                    // The delete handler is keyed only on the editor, though it also captures the
                    // controller and state held by this object.
                    val deleteInvalid = composer.i(editor)
                    var onDelete = composer.L()
                    if (deleteInvalid || onDelete === empty) {
                        onDelete = SheetAction(tertiary as R0.u_2, editor, state, 8)
                        composer.f0(onDelete)
                    }
                    composer.q(false)
                    SheetButton(deleteLabel, deleteModifier, deleteVariant, onDelete as () -> Unit, composer, 432, 0)
                    // These two q(true) calls close the column opened at 193 and then the row
                    // opened at 129, in reverse order of opening.
                    composer.q(true)
                    composer.q(true)

                    // The rules map and its handler are emitted after the row is closed, so the
                    // panel is a sibling of the row rather than part of the button column.
                    val rules = editor.rules.value as Map<*, *>
                    composer.V(1306529363)
                    val rulesInvalid = composer.i(editor)
                    var onRuleChange = composer.L()
                    if (rulesInvalid || onRuleChange === empty) {
                        onRuleChange = RuleUpdate(editor, 0)
                        composer.f0(onRuleChange)
                    }
                    composer.q(false)
                    ActiveRulesPanel(model, rules, onRuleChange as (Any?) -> Unit, composer, 8)
                    val closeLabel = strings.closeLabel()
                    val closeModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    composer.V(1306531635)
                    var onClose = composer.L()
                    // Like the note chip's handler, the close handler is created once and keyed on
                    // nothing, using the state field with code 16.
                    if (onClose === empty) {
                        onClose = SettingsUpdater(state, 16)
                        composer.f0(onClose)
                    }
                    composer.q(false)
                    // Unlike the other two buttons, this one passes no variant, and its trailing
                    // arguments are 3120 and 4 instead of 432 and 0.
                    SheetButton(closeLabel, closeModifier, null, onClose as () -> Unit, composer, 3120, 4)
                }
                return Unit
            }
        }
    }
}
