/*
 * Provides a composable body in two forms, chosen by which constructor built it. Kind 0 draws the
 * text in a copy of the base text style, and kind 1 draws an editable field whose decoration
 * carries the placeholder. Both constructors fill the same fields, holding onValueChange and label
 * as Any?, so the kind 1 branch casts them back to a function and a String. Each branch runs the
 * composer's skip check first, so nothing else runs when the caller reports no change and the
 * composer is skipping.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.main.ConvertingCallback

/**
 * Renders either a text label (when [kind] == 0) or a single-line
 * text field with a placeholder (when [kind] == 1).
 */
class LabelContent : (Composer, Int) -> Unit {
    private val kind: Int
    private val text: String
    private val onValueChange: Any?
    private val label: Any?
    private val sizeValue: Color

    constructor(
        text: String,
        onValueChange: Any?,
        label: Any?,
        sizeValue: Color,
    ) {
        kind = 0
        this.text = text
        this.onValueChange = onValueChange
        this.label = label
        this.sizeValue = sizeValue
    }

    constructor(
        sizeValue: Color,
        text: String,
        onValueChange: Function1<*, Unit>,
        label: String,
    ) {
        kind = 1
        this.sizeValue = sizeValue
        this.text = text
        this.onValueChange = onValueChange
        this.label = label
    }

    override operator fun invoke(p: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer is skipping, the
                // previous output can be reused, so the group is closed and the call returns.
                if ((changed and 3) == 2 && p.skipping) {
                    p.skipToGroupEnd()
                    return
                }
                val sub = TextStyles.base
                val labelAny = label
                var tb = sub.copy(
                    color = if (onValueChange == labelAny) {
                        sizeValue
                    } else {
                        ColorPalette.unselected
                    },
                )
                D0.u1_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    tb,
                    p,
                    0,
                    0,
                    65534,
                )
            }
            else -> {
                if ((changed and 3) == 2 && p.skipping) {
                    p.skipToGroupEnd()
                    return
                }
                val sizeBits = sizeValue
                val theme = sizeBits.styleWithColor()
                val themeColor = SolidColor(sizeBits)
                // These casts hold because the kind 1 constructor accepts label only as a String
                // and onValueChange only as a one-argument function.
                val placeholderText = label as String
                val placeholderModifier = androidx.compose.foundation.layout.d_2.m(
                    Modifier,
                    formatNumber(
                        if (text.length == 0) placeholderText else text,
                        sizeBits.styleWithColor(),
                        40,
                        p,
                    ),
                )
                val onValueChangeFn = onValueChange as (Any?) -> Unit
                // The wrapper is remembered in its own replace group and rebuilt only when
                // onValueChangeFn changes or no value is stored yet. Recompositions with the same
                // callback therefore reuse one ConvertingCallback instance.
                p.startReplaceGroup(713246665)
                val changedFn = p.changed(onValueChangeFn)
                var existing = p.rememberedValue()
                if (changedFn || existing == Composer.Empty) {
                    existing = ConvertingCallback(onValueChangeFn, 6)
                    p.updateRememberedValue(existing)
                }
                val onValueChange2 = existing as (Any?) -> Unit
                p.endReplaceGroup()
                val content = P0.f_2.b(
                    -1939446066,
                    DecorationContent(
                        0,
                        text,
                        placeholderText,
                    ),
                    p,
                )
                x0.k_2.b(
                    text,
                    onValueChange2,
                    placeholderModifier,
                    false,
                    theme,
                    null,
                    null,
                    true,
                    0,
                    0,
                    null,
                    null,
                    themeColor,
                    content,
                    p,
                    100663296,
                    196608,
                    16088,
                )
            }
        }
    }
}
