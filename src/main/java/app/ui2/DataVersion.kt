package app.ui2

import androidx.compose.runtime.mutableIntStateOf

/** The shared data version: bumped when stories change, so the screens that show them load again. */
val dataVersion = mutableIntStateOf(0)
