package app.ui2

import androidx.compose.runtime.MutableState
import app.util.FormInput
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Submit action that marks the form as busy and launches the request when it is enabled
class SubmitFormAction(
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val submitting: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val input: FormInput,
    private val firstField: MutableState<String>,
    private val secondField: MutableState<String>,
    private val strings: AppStrings,
    private val callbacks: Navigator,
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            // The busy flag is set before the coroutine starts, so the form shows as busy at once.
            // When disabled, nothing happens.
            submitting.value = true
            scope.launch {
                SubmitFormCoroutine(viewModel, input, firstField, secondField, strings, callbacks, submitting).run()
            }
        }
    }
}
