/*
 * Shows one event from the view model's state, found by id, with its label, signed delta and time.
 * An undoable event also gets an undo button, which pops the screen once the undo job calls back.
 */
package app.social

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.main.eventUndoJob
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.LocalStrings
import kotlinx.coroutines.launch

/** One event of the momentum history: what, how much, when; undone here when it is undoable. */
@Composable
fun EventScreen(vm: MainViewModel, id: Int) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Nothing is drawn when there is no state or no event with this id.
    val event = vm.getState()?.events?.firstOrNull { it.id == id } ?: return
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(event.label, style = AppTextStyles.title)
        // The delta is always signed with two decimals, so 1.5 shows as +1.50 and -0.25 as -0.25.
        Text("%+.2f".format(event.delta), Modifier.padding(top = 8.dp), style = AppTextStyles.heading)
        Text(event.at, style = AppTextStyles.subtitleStyle)
        if (event.undoable) ActionButton(s.undoLabel(), Modifier.fillMaxWidth().padding(top = 16.dp), ButtonVariant.Secondary) {
            // The pop is handed to eventUndoJob as a callback, so the screen leaves only when that
            // job invokes it.
            scope.launch { vm.eventUndoJob(event) { nav.pop() } }
        }
    }
}
