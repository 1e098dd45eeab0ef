package app.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sybenix.app.MainActivity

/**
 * The activity's root. Until the app's own root screen (`AppRoot` in app/ui2/AppScreens.kt) is in
 * the build, it shows where the session stands and the last message.
 */
@Composable
fun MainScreen(activity: MainActivity) {
    val vm = activity.viewModelHolder
    Column(Modifier.padding(24.dp)) {
        Text("Momentum: ${vm.screen.name}")
        vm.message.value?.let { Text(it.first) }
    }
}
