package app.ui2

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.fonts.FontFamily
import android.os.Build
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import java.io.IOException
import android.graphics.fonts.Font as PlatformFont
import androidx.compose.ui.text.font.FontFamily as TextFontFamily

/**
 * Loads bundled fonts as Typeface instances.
 *
 * On Android 10+ (API 29), when [fallbackFamily] is set, the loaded font family gets it as a
 * custom fallback. Otherwise the font is loaded through ResourcesCompat.
 */
object FontLoader {

    /**
     * Default families keyed by font resource id and weight; both are vars and can be replaced at
     * runtime.
     */
    var fontSet: TextFontFamily = TextFontFamily(
        Font(2131296259, FontWeight.W400),
        Font(2131296258, FontWeight.W500),
        Font(2131296260, FontWeight.W600),
        Font(2131296257, FontWeight.W700),
    )

    var compactFontSet: TextFontFamily = TextFontFamily(
        Font(2131296263, FontWeight.W400),
        Font(2131296262, FontWeight.W700),
    )

    /** Font family that replaces the bundled ones where text styles ask for the fallback. */
    val fallbackSpec: TextFontFamily = TextFontFamily.Default

    /** "Use the system font" is on: the text styles draw with [fallbackSpec]. */
    val systemFont = androidx.compose.runtime.mutableStateOf(false)

    /** The bundled [family] of a text style, or [fallbackSpec] while [systemFont] is on. */
    fun styleFamily(family: TextFontFamily): TextFontFamily = if (systemFont.value) fallbackSpec else family

    /** Platform font family added as custom fallback to loaded fonts; null until set. */
    var fallbackFamily: FontFamily? = null

    fun loadTypeface(
        ctx: Context, resId: Int,
    ): Typeface? {
        // The custom-fallback path needs API 29 and a set fallbackFamily; otherwise only the plain
        // resource font is used.
        if (Build.VERSION.SDK_INT >= 29 && fallbackFamily != null) {
            // Any failure while building the platform font drops through to ResourcesCompat and
            // its nullable result.
            try {
                val family = FontFamily.Builder(
                    PlatformFont.Builder(ctx.resources, resId).build(),
                ).build()
                return Typeface.CustomFallbackBuilder(family).addCustomFallback(fallbackFamily!!).build()
            } catch (e: Throwable) {
                // Fall back to the plain resource font below.
            }
        }
        return ResourcesCompat.getFont(ctx, resId)
    }

    /** Builds a family from (font resource, weight) pairs, backed by [fallbackFamily]. */
    @Throws(IOException::class)
    fun buildFontFamily(resources: Resources, vararg entryList: Pair<Int, Int>): TextFontFamily {
        // The first pair seeds the builder, so an empty entryList throws
        // ArrayIndexOutOfBoundsException; two pairs with the same weight make addFont throw.
        val family = FontFamily
            .Builder(PlatformFont.Builder(resources, entryList[0].first).setWeight(entryList[0].second).build())
            .apply {
                entryList.drop(1).forEach { entry -> addFont(PlatformFont.Builder(resources, entry.first).setWeight(entry.second).build()) }
            }.build()
        // fallbackFamily must be set first or this throws NullPointerException. Unlike
        // loadTypeface there is no API check, so callers must run on API 29 or later.
        val typeface = Typeface.CustomFallbackBuilder(family).addCustomFallback(fallbackFamily!!).build()
        return TextFontFamily(typeface)
    }
}
