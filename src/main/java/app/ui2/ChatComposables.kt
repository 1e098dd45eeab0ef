/*
 * Picks one of six UI bodies by switchIndex inside the single method a, casting the untyped scope,
 * composer and captured arguments to the types that branch needs. Index 0 draws two
 * ActionWithCount buttons wired to a Navigator, 1 draws a bordered clickable box with a plus icon,
 * 2 draws a toast box coloured by the message's error flag, 3 draws one keyed box per
 * MessageBuilder item, 4 draws a row of label/value chips with separators, and any other index
 * draws a positioned, shadowed text overlay. Every branch except 2 tests its changed flags and C()
 * and calls P() instead of drawing when the test allows skipping. Click and position lambdas are
 * built anew only when g reports the captured object changed or L returns the composer2 value;
 * otherwise the stored lambda is reused.
 */
package app.ui2

import androidx.compose.foundation.layout.VerticalAlignElement

import com.sybenix.app.data.TextOverlay

import app.cache.CacheComposables
import app.coroutine.OverlayPositionLambda
import app.main.ToastMessage
import app.util.ChatUtils

/**
 * switchIndex chooses the branch and captured is the one value that branch casts to its own type
 * (Navigator, E6.a, ToastMessage?, MessageBuilder, a List of Pairs or TextOverlay), so an index
 * paired with the wrong captured value fails with ClassCastException when a runs.
 */
class ChatComposables(
    val switchIndex: Int,
    val captured: Any?
) : E6.f_2 {
    /**
     * changedFlags must be a Number, or the cast throws; it is narrowed to Int here for branches 0
     * and 1, while the later branches convert it again themselves.
     */
    override fun a(scope: Any?, composer: Any?, changedFlags: Any?): Any? {
        val changed = (changedFlags as Number).toInt()
        // When L() returns this value, the cached-lambda checks below build a fresh lambda even if
        // g reported no change.
        val composer2 = H0.l_2.a
        return when (switchIndex) {
            0 -> {
                val topBar = scope as p0.j0_2
                val composerFunction2 = composer as H0.p_2
                // The body runs unless the 17 bits equal exactly 16 and C() returns true; for
                // example changed = 16 with C() true goes to P(), while changed = 17 or 0 always
                // draws.
                if ((changed and 17) != 16 || !composerFunction2.C()) {
                    // The V call with its fixed key is matched by the q(false) after the lambda
                    // lookup, so the lookup sits in its own bracket.
                    composerFunction2.V(1734569756)
                    val topBarListener = captured as Navigator
                    val composerConst = composerFunction2.g(topBarListener)
                    var invoker = composerFunction2.L()
                    if (composerConst || invoker == composer2) {
                        // Tag 1 here and tag 2 for the second button give two distinct actions
                        // from the same Navigator.
                        invoker = ClickActionInvoker(topBarListener, 1)
                        composerFunction2.f0(invoker)
                    }
                    val action = invoker as E6.a
                    composerFunction2.q(false)
                    ActionWithCount(
                        symbol = "ui_plus",
                        state = 0,
                        rotation = 0f,
                        topBar = action,
                        composer = composerFunction2,
                        changed = 6,
                        mask0 = 6
                    )
                    // The second button repeats the lookup under a different key, so each button
                    // keeps its own stored invoker.
                    composerFunction2.V(1734571549)
                    val constMarker = composerFunction2.g(topBarListener)
                    var invoker2 = composerFunction2.L()
                    if (constMarker || invoker2 == composer2) {
                        invoker2 = ClickActionInvoker(topBarListener, 2)
                        composerFunction2.f0(invoker2)
                    }
                    val action2 = invoker2 as E6.a
                    composerFunction2.q(false)
                    ActionWithCount(
                        symbol = "chat",
                        state = 0,
                        rotation = 0f,
                        topBar = action2,
                        composer = composerFunction2,
                        changed = 6,
                        mask0 = 6
                    )
                } else {
                    composerFunction2.P()
                }
                Unit
            }
            1 -> {
                val rowScope = scope as q0.d_2
                val composerFunction = composer as H0.p_2
                if ((changed and 17) != 16 || !composerFunction.C()) {
                    // The base modifier passes through d_2.j with 54 and then M5.b_2.n adds the
                    // 2.0 value, tint5 and the 8.0 shape; the clickable call below wraps this
                    // result.
                    val border = M5.b_2.n(
                        androidx.compose.foundation.layout.d_2.j(T0.n_2.b, 54f),
                        2.0f,
                        ColorPalette.tint5,
                        w0.e_2.b(8.0f)
                    )
                    composerFunction.V(-1219048632)
                    val scrollJumpAction = captured as E6.a
                    val composerConst2 = composerFunction.g(scrollJumpAction)
                    var invokerMutation = composerFunction.L()
                    if (composerConst2 || invokerMutation == composer2) {
                        // Tag 5 selects the ClickLambda behaviour; the new instance is passed to
                        // f0 and read back through L on later calls until g reports a changed
                        // scrollJumpAction.
                        invokerMutation = ClickLambda(5, scrollJumpAction)
                        composerFunction.f0(invokerMutation)
                    }
                    val ripple = invokerMutation as E6.a
                    composerFunction.q(false)
                    // The click handling is applied on top of the bordered modifier, so the whole
                    // bordered box responds with ripple as its action.
                    val clicked = androidx.compose.foundation.a.g(
                        border, false, null, ripple, 7
                    )
                    val rowPolicy = p0.p_2.e(T0.b_2.W, false)
                    val broadcastScope = composerFunction.P
                    val presenter = composerFunction.n()
                    val modifiers = T0.a.c(composerFunction, clicked)
                    val factory = q1.j.b
                    // Z() opens the node; when O is true it is created with factory through m,
                    // otherwise i0() is called, and the X calls then pass rowPolicy, presenter and
                    // modifiers under the q1.j keys f, e and d.
                    composerFunction.Z()
                    if (composerFunction.O) {
                        composerFunction.m(factory)
                    } else {
                        composerFunction.i0()
                    }
                    H0.d_2.X(q1.j.f, composerFunction, rowPolicy)
                    H0.d_2.X(q1.j.e, composerFunction, presenter)
                    val pair = q1.j.g
                    // updateCompositeKeyHash runs only when O is true or the stored L() value
                    // differs from P, and it happens before the modifiers are set.
                    if (composerFunction.O || broadcastScope != composerFunction.L()) {
                        ChatUtils.updateCompositeKeyHash(broadcastScope, composerFunction, broadcastScope, pair)
                    }
                    H0.d_2.X(q1.j.d, composerFunction, modifiers)
                    // The icon is the only child of the box node, drawn before the node is closed.
                    CacheComposables.SymbolIcon(
                        symbol = "ui_plus",
                        size = 18,
                        elevation = null,
                        alpha = 0f,
                        action = null,
                        composer = composerFunction,
                        changed = 54,
                        mask0 = 28
                    )
                    // q(true) pairs with the Z() call that opened this box node.
                    composerFunction.q(true)
                } else {
                    composerFunction.P()
                }
                Unit
            }
            // This branch has no skip test: the changed flags are read and discarded, so the toast
            // body draws on every call.
            2 -> {
                val animScope = scope as g0.r_2
                val composerProgram = composer as H0.p_2
                (changedFlags as Number).toInt()
                val taggedBorder = androidx.compose.foundation.layout.a.l(T0.n_2.b, 16.0f, 0f, 2)
                val tier = c4.y_2.y(taggedBorder, w0.e_2.b(14.0f))
                val message = captured as ToastMessage?
                val background = if (message != null && message.isError) ColorPalette.tint10 else ColorPalette.tint7
                val backgroundBorder = androidx.compose.foundation.a.b(tier, background, a1.p_2.a)
                val padding = androidx.compose.foundation.layout.a.k(backgroundBorder, 16.0f, 11)
                val boxPolicy = p0.p_2.e(T0.b_2.S, false)
                val boxScope = composerProgram.P
                val boxPresenter = composerProgram.n()
                val boxModifier = T0.a.c(composerProgram, padding)
                val boxFactory = q1.j.b
                composerProgram.Z()
                if (composerProgram.O) {
                    composerProgram.m(boxFactory)
                } else {
                    composerProgram.i0()
                }
                H0.d_2.X(q1.j.f, composerProgram, boxPolicy)
                H0.d_2.X(q1.j.e, composerProgram, boxPresenter)
                val boxPair = q1.j.g
                if (composerProgram.O || boxScope != composerProgram.L()) {
                    ChatUtils.updateCompositeKeyHash(boxScope, composerProgram, boxScope, boxPair)
                }
                H0.d_2.X(q1.j.d, composerProgram, boxModifier)
                // A null message still draws the box, with empty text.
                val text = message?.text ?: ""
                val style = z1.I_2.b(AppTextStyles.body, a1.u_2.b, 0L, null, null, 0L, 0L, null, 16777214)
                D0.u1_2.b(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style, composerProgram, 0, 0, 65534)
                // q(true) pairs with the Z() call that opened the toast box.
                composerProgram.q(true)
                Unit
            }
            3 -> {
                val rowScaffold = scope as p0.O_2
                val composerStream = composer as H0.p_2
                val rowSpacing = (changedFlags as Number).toInt()
                // Adds this scope's changed bits when the caller left them undetermined.
                val rowSpacingMask = if ((rowSpacing and 6) == 0) {
                    // Example: rowSpacing = 0 with g(rowScaffold) true gives 4, with false gives
                    // 2; a caller value that already has either of the 6 bits is kept unchanged.
                    rowSpacing or if (composerStream.g(rowScaffold)) 4 else 2
                } else {
                    rowSpacing
                }
                // Mask 19 keeps bits 16, 2 and 1, and only the value 18 (16 plus 2) with C() true
                // skips; for example a mask of 20 keeps 16 after the and, so the items are drawn.
                if ((rowSpacingMask and 19) != 18 || !composerStream.C()) {
                    val clusterSpacing = captured as MessageBuilder
                    // An empty items list draws nothing; every item gets its own group keyed by
                    // its key through T and its own box node.
                    for (contentSpacing in clusterSpacing.items) {
                        composerStream.T(-1920500958, contentSpacing.key)
                        val clusterScope = T0.b_2.c0
                        // Each box is vertically aligned with c0 and passed through layout.a.n
                        // with 6 as the only non-zero value.
                        val clusterBind = androidx.compose.foundation.layout.a.n(
                            VerticalAlignElement(clusterScope), 0f, 0f, 6f, 0f, 11
                        )
                        val clusterAlign = p0.p_2.e(T0.b_2.S, false)
                        val clusterRef = composerStream.P
                        val clusterLayout = composerStream.n()
                        val clusterLayoutModifier = T0.a.c(composerStream, clusterBind)
                        val clusterNodeFactory = q1.j.b
                        composerStream.Z()
                        if (composerStream.O) {
                            composerStream.m(clusterNodeFactory)
                        } else {
                            composerStream.i0()
                        }
                        H0.d_2.X(q1.j.f, composerStream, clusterAlign)
                        H0.d_2.X(q1.j.e, composerStream, clusterLayout)
                        val clusterNodePair = q1.j.g
                        if (composerStream.O || clusterRef != composerStream.L()) {
                            ChatUtils.updateCompositeKeyHash(clusterRef, composerStream, clusterRef, clusterNodePair)
                        }
                        H0.d_2.X(q1.j.d, composerStream, clusterLayoutModifier)
                        // The item's own content is invoked inside its box with changed flags 0,
                        // so it decides its own skipping.
                        contentSpacing.content.invoke(composerStream, 0)
                        // q(true) closes the box from Z() and q(false) then closes the T group, in
                        // reverse order of opening.
                        composerStream.q(true)
                        composerStream.q(false)
                    }
                } else {
                    composerStream.P()
                }
                Unit
            }
            4 -> {
                val rowActionScope = scope as p0.O_2
                val composerValue = composer as H0.p_2
                val rowActionChanged = (changedFlags as Number).toInt()
                val rowActionChangedMask = if ((rowActionChanged and 6) == 0) {
                    rowActionChanged or if (composerValue.g(rowActionScope)) 4 else 2
                } else {
                    rowActionChanged
                }
                if ((rowActionChangedMask and 19) != 18 || !composerValue.C()) {
                    (captured as List<*>).forEachIndexed { iterationIndex, action ->
                        val actionPair = action as Pair<*, *>
                        // A null first value means no label is drawn for that entry, while the
                        // second is cast to a non-null String and throws if it is null.
                        val actionLabel = actionPair.first as String?
                        val actionValue = actionPair.second as String
                        // The V group is closed by q(false) whether or not the separator was
                        // drawn, so every entry has the same group structure; three entries give
                        // two separators and none before the first.
                        composerValue.V(1011117498)
                        // Separator between consecutive entries.
                        if (iterationIndex > 0) {
                            // The separator text uses the label style with a fixed colour and size
                            // 14, aligned through d0.
                            val arrowStyle = z1.I_2.b(
                                AppTextStyles.label,
                                a1.p_2.b(1090519039),
                                G6.a.I(14),
                                null,
                                null,
                                0L,
                                0L,
                                null,
                                16777212
                            )
                            val arrowAlignment = T0.b_2.d0
                            D0.u1_2.b(
                                "›",
                                VerticalAlignElement(arrowAlignment),
                                0L, 0L, 0L,
                                null,
                                0L, 0,
                                false, 0, 0,
                                arrowStyle,
                                composerValue,
                                6, 0,
                                65532
                            )
                        }
                        composerValue.q(false)
                        val chipScene = T0.b_2.f0
                        // Each entry is one layout node built by p0.t_2.a from p0.j.c and f0,
                        // holding the optional label and then the value.
                        val chipLayout = p0.t_2.a(p0.j.c, chipScene, composerValue, 48)
                        val chipOwner = composerValue.P
                        val chipRoot = composerValue.n()
                        val chipState = T0.a.c(composerValue, T0.n_2.b)
                        val chipFactory = q1.j.b
                        composerValue.Z()
                        if (composerValue.O) {
                            composerValue.m(chipFactory)
                        } else {
                            composerValue.i0()
                        }
                        H0.d_2.X(q1.j.f, composerValue, chipLayout)
                        H0.d_2.X(q1.j.e, composerValue, chipRoot)
                        val chipMap = q1.j.g
                        if (composerValue.O || chipOwner != composerValue.L()) {
                            ChatUtils.updateCompositeKeyHash(chipOwner, composerValue, chipOwner, chipMap)
                        }
                        H0.d_2.X(q1.j.d, composerValue, chipState)
                        // This second V group wraps only the optional label and is closed by
                        // q(false) even when actionLabel is null.
                        composerValue.V(650478626)
                        if (actionLabel != null) {
                            // The label uses the caption style at size 10.
                            val track = z1.I_2.b(
                                AppTextStyles.caption,
                                0L,
                                G6.a.I(10),
                                null,
                                null,
                                0L,
                                0L,
                                null,
                                16777213
                            )
                            D0.u1_2.b(
                                actionLabel,
                                null,
                                0L, 0L, 0L,
                                null,
                                0L, 0,
                                false, 0, 0,
                                track,
                                composerValue,
                                0, 0,
                                65534
                            )
                        }
                        composerValue.q(false)
                        // The value uses the label style at size 14 with weight E1.t_2.W.
                        val valueStyle = z1.I_2.b(
                            AppTextStyles.label,
                            0L,
                            G6.a.I(14),
                            E1.t_2.W,
                            null,
                            0L,
                            0L,
                            null,
                            16777209
                        )
                        D0.u1_2.b(
                            actionValue,
                            null,
                            0L, 0L, 0L,
                            null,
                            0L, 0,
                            false, 0, 0,
                            valueStyle,
                            composerValue,
                            0, 0,
                            65534
                        )
                        // q(true) closes the entry node opened by Z().
                        composerValue.q(true)
                    }
                } else {
                    composerValue.P()
                }
                Unit
            }
            else -> {
                val boxedText = scope as androidx.compose.foundation.layout.c_2
                val composerTask = composer as H0.p_2
                val overlayChanged = (changedFlags as Number).toInt()
                val overlayChangedMask = if ((overlayChanged and 6) == 0) {
                    overlayChanged or if (composerTask.g(boxedText)) 4 else 2
                } else {
                    overlayChanged
                }
                if ((overlayChangedMask and 19) != 18 || !composerTask.C()) {
                    val textOverlay = captured as TextOverlay
                    // The density value read through l is used only to convert overlaySize into
                    // textSizeDp.
                    val density = composerTask.l(r1.j0_2.f) as L1.b_2
                    // The overlay's size multiplies a value derived from boxedText.b; for example
                    // 400 and a size of 0.05 give 20 before t0 converts it.
                    val constraintsScope = L1.a.h(boxedText.b)
                    val scaleList = presetColors
                    val overlayScale = textOverlay.color
                    // textOverlay.color is a key into presetColors; a key with no entry yields
                    // null and the colour falls back to a1.u_2.c.
                    val colorPreset = scaleList[overlayScale]
                    val overlayColor = colorPreset?.a ?: a1.u_2.c
                    val overlaySize = constraintsScope * textOverlay.size
                    val textSizeDp = density.t0(overlaySize)
                    // When N is true for the converted size, the branch throws before any style is
                    // built from it.
                    if (G6.a.N(textSizeDp)) {
                        throw IllegalArgumentException("Cannot perform operation for Unspecified type.")
                    }
                    // Line height is 1.1 times the font size, in the same unit.
                    val lineHeightValue = G6.a.P(L1.m_2.c(textSizeDp) * 1.1f, textSizeDp and 0xFF00000000L)
                    val motionMode = reduceMotionLocal
                    val fontFamily = FontLoader.fontSet
                    val fontWeight = E1.t_2.Z
                    // The "black" key gets one shadow colour and every other key the other; the
                    // chosen value is passed to a1.Q_2 with 2.
                    val shadowValue = if (overlayScale == "black") 2298478591L else 3422552064L
                    val textStyle = z1.I_2(
                        overlayColor,
                        textSizeDp,
                        fontWeight,
                        fontFamily,
                        0L,
                        a1.Q_2(a1.p_2.c(shadowValue), 2),
                        0,
                        lineHeightValue,
                        16637912
                    )
                    // The position lambda is keyed on textOverlay, so a changed overlay object
                    // builds a new OverlayPositionLambda with tag 2, and an unchanged one reuses
                    // the stored instance.
                    composerTask.V(-1667704249)
                    val placementRef = composerTask.g(textOverlay)
                    var placementListener = composerTask.L()
                    if (placementRef || placementListener == composer2) {
                        placementListener = OverlayPositionLambda(2, textOverlay)
                        composerTask.f0(placementListener)
                    }
                    val positionProvider = placementListener as E6.f_2
                    composerTask.q(false)
                    // The position provider is applied to the base modifier and becomes the text's
                    // only modifier.
                    val textModifier = androidx.compose.ui.layout.a.a(T0.n_2.b, positionProvider)
                    val overflow = K1.g_2(3)
                    D0.u1_2.b(
                        textOverlay.text,
                        textModifier,
                        0L, 0L, 0L,
                        overflow,
                        0L, 0,
                        false, 0, 0,
                        textStyle,
                        composerTask,
                        0, 0,
                        65020
                    )
                } else {
                    composerTask.P()
                }
                Unit
            }
        }
    }
}
