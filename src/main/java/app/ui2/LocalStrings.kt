/*
 * Provides the app's string set to composables and picks a set by language.
 */
package app.ui2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Composables read EnglishStrings when no value has been provided higher in the tree.
 */
val LocalStrings: ProvidableCompositionLocal<AppStrings> =
    staticCompositionLocalOf<AppStrings> { EnglishStrings }

fun stringsFor(lang: AppLanguage): AppStrings {
    // Any language other than DE falls back to English.
    return if (lang == AppLanguage.DE) GermanStrings else EnglishStrings
}
