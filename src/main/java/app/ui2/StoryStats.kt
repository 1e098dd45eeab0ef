package app.ui2

import androidx.compose.runtime.mutableStateOf

/** Counts the stories published in this process; screens that list stories reload when it moves. */
object StoryStats {
    val publishedCount = mutableStateOf(0)
}
