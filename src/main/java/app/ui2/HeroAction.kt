package app.ui2

import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The hyperspace jump's primary button ([HeroBannerContent]): kind 0 saves hyperspace as the space banner ([SaveSettingsEffect]), then runs [onSelect]. */
class HeroAction(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val onSelect: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            scope.launch { SaveSettingsEffect(viewModel, onSelect).invokeSuspend(this) }
        } else {
            onSelect()
        }
    }
}
