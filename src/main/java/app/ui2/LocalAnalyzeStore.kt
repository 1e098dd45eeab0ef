package app.ui2

import androidx.compose.runtime.mutableStateOf

/** The space scene picked through a link ("hyperspace" or "ultrahyperspace"); null until one is picked. */
object LocalAnalyzeStore {
    val nullableState = mutableStateOf<String?>(null)
}
