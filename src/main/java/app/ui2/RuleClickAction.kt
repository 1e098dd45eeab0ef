/*
 * Handles a click on a rule: either runs the given fallback, or, with haptics enabled in settings,
 * gives haptic feedback and then triggers the rule in a coroutine on the view model's scope.
 */
package app.ui2

import android.view.View
import androidx.lifecycle.viewModelScope
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Rule
import app.main.MainViewModel
import app.main.ruleTriggerJob
import kotlinx.coroutines.launch

internal class RuleClickAction(
    private val useFallback: Boolean,
    private val fallback: () -> Unit,
    private val appState: AppState,
    private val view: View,
    private val vm: MainViewModel,
    private val rule: Rule
) : () -> Unit {
    override fun invoke() {
        if (useFallback) {
            fallback.invoke()
        } else {
            if (appState.settings.haptics) view.performHapticFeedback(3)
            vm.viewModelScope.launch {
                vm.ruleTriggerJob(rule)
            }
        }
    }
}
