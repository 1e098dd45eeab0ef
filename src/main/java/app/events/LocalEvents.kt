package app.events

import androidx.compose.runtime.staticCompositionLocalOf
import com.sybenix.app.data.Event

/** The events of the signed-in user's state, provided by AppRoot. */
val LocalEvents = staticCompositionLocalOf<List<Event>> { emptyList() }
