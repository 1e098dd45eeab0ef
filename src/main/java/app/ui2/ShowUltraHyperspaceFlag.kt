package app.ui2

import androidx.compose.runtime.mutableStateOf

/** Whether [HyperspaceAnnotatedText] highlights "ultra hyperspace" in its own colours; off until set. */
object ShowUltraHyperspaceFlag {
    val enabled = mutableStateOf(false)
}
