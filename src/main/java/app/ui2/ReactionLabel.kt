package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.Reactor

/** The emoji a user reacted with, at the end of their row. */
@Composable
fun ReactionLabel(reactor: Reactor) {
    Text(reactor.emoji, fontSize = 20.sp)
}
