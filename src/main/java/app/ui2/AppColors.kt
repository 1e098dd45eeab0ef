package app.ui2

/** Colours by role; the same palette as [ColorPalette]. */
object AppColors {
    val background get() = ColorPalette.background
}
