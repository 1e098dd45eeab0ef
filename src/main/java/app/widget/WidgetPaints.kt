/*
 * Holds the typefaces used for widget drawing and creates anti-aliased paints whose text size is
 * multiplied by scale. Each typeface falls back to a system font when loading returns null.
 */
package app.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import app.ui2.FontLoader

class WidgetPaints(ctx: Context, val scale: Float) {
    val monoTypeface = FontLoader.loadTypeface(ctx, 2131296262) ?: Typeface.MONOSPACE
    val secondaryMonoTypeface = FontLoader.loadTypeface(ctx, 2131296263) ?: Typeface.MONOSPACE
    val textTypeface = FontLoader.loadTypeface(ctx, 2131296258) ?: Typeface.DEFAULT

    fun createPaint(face: Typeface, size: Float, color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = face
        // For example, size 12 at scale 1.5 gives a text size of 18.
        textSize = size * scale
        this.color = color
    }
}
