/*
 * Composes a full-screen preview card for a bitmap. It has a background column that takes taps, a
 * padded header with a section heading and title, a weighted image box that accepts pointer
 * gestures, a caption, and a row of two buttons. Each pass emits nested layout nodes in a fixed
 * order, and every startReusableNode or startReplaceGroup must meet its matching end. Adding or
 * moving children therefore means keeping those pairs balanced. The bitmap and the edit, selection
 * and swipe-offset state holders are shared by the gesture block, the image content and the
 * primary-button action.
 */
package app.ui2

import align.TextAlignment
import android.graphics.Bitmap
import common.IndexedAction
import compat.NodeHelpers
import core.UnitResult
import display.DisplayHelper
import functions.Callback0
import functions.Callback1
import functions.Callback2
import graphics.GraphicsDefaults
import graphics.ImageStyle
import input.PointerModifiers
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.ColumnPolicies
import layout.ColumnWeights
import layout.InsetsCache
import layout.InsetsHolder
import layout.InsetsPadding
import layout.RowPolicies
import layout.RowWeights
import material.Texts
import node.UiNodeOps
import runtime.Composer
import runtime.ComposerConstants
import runtime.MutableState
import runtime.SharedState
import runtime.Updater
import text.TextStyle
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import units.Units

/**
 * Carries everything the card needs as constructor fields. invoke reads them on each pass, so the
 * bitmap-keyed remembered blocks are rebuilt only when a pass arrives with a different bitmap
 * instance than the previous one.
 */
class ItemCardContent(
    val bitmap: Bitmap?,
    val item: Strings,
    val isEditMode: SharedState?,
    val isSelected: MutableState<Boolean>?,
    val swipeOffset: SharedState?,
    val imageSource: DisplayHelper?,
    val imageLoader: ImageStyle?,
    val onItemClick: Callback0?,
    val onLongItemClick: Callback1?
) : Callback2 {
    /**
     * Receives the composer and the changed bit flags, and returns the Unit result whether it
     * composes or skips.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val p = composer as Composer
        // When the low two bits of changed equal 2 and the composer is skipping, the whole group
        // is skipped. For example, changed = 6 gives 6 and 3 = 2 and may skip, while changed = 1
        // gives 1 and always composes in full.
        if (((changed as Number).toInt() and 3) == 2 && p.isSkipping()) {
            p.skipToGroupEnd()
        } else {
            val modifierRoot = EmptyModifier.INSTANCE
            val background = androidx.compose.foundation.a.b(
                androidx.compose.foundation.layout.d_2.c, Palette.background, GraphicsDefaults.rectangle
            )
            // The background tap handler captures nothing. It is built on the first pass, while
            // the slot still holds the EMPTY sentinel, and the same instance is reused on every
            // later pass.
            p.startReplaceGroup(158141309)
            var clickHandler = p.rememberedValue()
            val empty = ComposerConstants.EMPTY
            if (clickHandler === empty) {
                clickHandler = IndexedAction(14)
                p.updateRememberedValue(clickHandler)
            }
            val onBackgroundClick = clickHandler as Callback0?
            p.end(false)
            val clickable = androidx.compose.foundation.a.g(background, false, null, onBackgroundClick, 6)
            val insetsCache = InsetsCache.cache
            // Padding by the safe area of the current insets keeps the card content clear of
            // system areas.
            val padded = InsetsPadding.apply(clickable, InsetsHolder.current(p).safeArea)
            val top = Arrangements.top
            val start = Alignments.start
            val columnPolicy = ColumnPolicies.column(top, start, p, 0)
            val outerHash = p.compoundKeyHash
            val outerLocals = p.currentCompositionLocalMap()
            val outerModifier = ModifierMaterializer.materialize(p, padded)
            val factory = UiNodeOps.constructor
            // Emit the outer column node
            p.startReusableNode()
            if (p.inserting) {
                p.createNode(factory)
            } else {
                p.useNode()
            }
            val setPolicy = UiNodeOps.setMeasurePolicy
            Updater.set(setPolicy, p, columnPolicy)
            val setLocals = UiNodeOps.setLocals
            Updater.set(setLocals, p, outerLocals)
            val setKeyHash = UiNodeOps.setKeyHash
            // The key hash is written only on insertion or when it differs from the stored value,
            // so an unchanged hash costs no update.
            if (p.inserting || p.rememberedValue() != outerHash) {
                NodeHelpers.applyKeyHash(outerHash, p, outerHash, setKeyHash)
            }
            val setModifier = UiNodeOps.setModifier
            Updater.set(setModifier, p, outerModifier)
            val innerPadding = androidx.compose.foundation.layout.a.j(modifierRoot, 20f)
            val innerPolicy = ColumnPolicies.column(top, start, p, 0)
            val innerHash = p.compoundKeyHash
            val innerLocals = p.currentCompositionLocalMap()
            val innerModifier = ModifierMaterializer.materialize(p, innerPadding)
            // Emit the padded header column node
            p.startReusableNode()
            if (p.inserting) {
                p.createNode(factory)
            } else {
                p.useNode()
            }
            Updater.set(setPolicy, p, innerPolicy)
            Updater.set(setLocals, p, innerLocals)
            if (p.inserting || p.rememberedValue() != innerHash) {
                NodeHelpers.applyKeyHash(innerHash, p, innerHash, setKeyHash)
            }
            Updater.set(setModifier, p, innerModifier)
            val strings = item
            Components.sectionHeader(strings.previewHeaderText(), null, 0L, p, 0, 6)
            // The title is drawn with a copy of the headline style carrying a 22 sp size.
            Texts.text(
                strings.previewTitleText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                TextStyle.copy(TextStyles.headline, 0L, Units.sp(22), null, null, 0L, 0L, null, 16777213), p, 0, 0, 65534
            )
            // Closing the header column here makes the image box, caption and button row children
            // of the outer column.
            p.end(true)
            val imageModifier = androidx.compose.foundation.layout.d_2.c(ColumnWeights.fill(modifierRoot), 1.0f)
            p.startReplaceGroup(1900532840)
            val currentBitmap = bitmap
            val bitmapChanged = p.changedInstance(currentBitmap)
            var gestureBlock = p.rememberedValue()
            val editState = isEditMode
            val selectedState = isSelected
            val offsetState = swipeOffset
            // Only a new bitmap instance rebuilds the gesture block. Otherwise the block from an
            // earlier pass is reused, together with the state holders it captured at that time.
            if (bitmapChanged || gestureBlock === empty) {
                val block = ImageGestureBlock(editState, selectedState, currentBitmap, offsetState, null)
                p.updateRememberedValue(block)
                gestureBlock = block
            }
            val onGesture = gestureBlock as Callback2?
            p.end(false)
            // The pointer input receives the bitmap alongside the remembered gesture block. The
            // box content is a remembered composable built from the image source, loader, bitmap
            // and the same three shared states.
            Boxes.box(
                PointerModifiers.pointerInput(imageModifier, currentBitmap, onGesture), null,
                ComposableLambdas.remember(
                    -984683874,
                    ImagePreviewContent(imageSource, currentBitmap, imageLoader, offsetState, editState, selectedState),
                    p
                ),
                p, 3072, 6
            )
            val caption = strings.previewCaptionText()
            val bodyStyle = TextStyles.body
            Texts.text(
                caption,
                androidx.compose.foundation.layout.a.j(androidx.compose.foundation.layout.d_2.c(modifierRoot, 1.0f), 12f),
                0L, 0L, 0L, TextAlignment(3), 0L, 0, false, 0, 0, bodyStyle, p, 48, 1572864, 65020
            )
            val rowPadding = androidx.compose.foundation.layout.a.j(modifierRoot, 16f)
            // The buttons sit in a row spaced 10 apart and centred vertically. Each button takes
            // weight 1, so the two split the row width equally.
            val rowPolicy = RowPolicies.row(Arrangements.spaced(10f), Alignments.centerVertically, p, 6)
            val rowHash = p.compoundKeyHash
            val rowLocals = p.currentCompositionLocalMap()
            val rowModifier = ModifierMaterializer.materialize(p, rowPadding)
            // Emit the button row node
            p.startReusableNode()
            if (p.inserting) {
                p.createNode(factory)
            } else {
                p.useNode()
            }
            Updater.set(setPolicy, p, rowPolicy)
            Updater.set(setLocals, p, rowLocals)
            if (p.inserting || p.rememberedValue() != rowHash) {
                NodeHelpers.applyKeyHash(rowHash, p, rowHash, setKeyHash)
            }
            Updater.set(setModifier, p, rowModifier)
            // The secondary ghost button passes onItemClick through unchanged, so it needs no
            // remembered wrapper.
            Components.actionButton(
                strings.previewSecondaryButtonText(), RowWeights.weight(1.0f), ButtonVariant.Ghost, onItemClick, p, 384, 0
            )
            val primaryText = strings.previewPrimaryButtonText()
            val primaryModifier = RowWeights.weight(1.0f)
            p.startReplaceGroup(1808936144)
            val onSave = onLongItemClick
            // The or operator evaluates both checks on every pass. A new onLongItemClick or a new
            // bitmap instance rebuilds the primary action, which also captures the offset, edit
            // and selection states.
            val saveChanged = p.changed(onSave) or p.changedInstance(currentBitmap)
            var saveAction = p.rememberedValue()
            if (saveChanged || saveAction === empty) {
                val action = BitmapAction(onSave, currentBitmap, offsetState, editState, selectedState, 6)
                p.updateRememberedValue(action)
                saveAction = action
            }
            val onPrimaryClick = saveAction as Callback0?
            p.end(false)
            Components.actionButton(primaryText, primaryModifier, null, onPrimaryClick, p, 0, 4)
            // These two ends close the button row and then the outer column, matching the two
            // startReusableNode calls still open.
            p.end(true)
            p.end(true)
        }
        return UnitResult.INSTANCE
    }
}
