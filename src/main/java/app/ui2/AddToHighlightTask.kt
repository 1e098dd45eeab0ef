package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Story
import kotlinx.coroutines.CoroutineScope

/**
 * Adds [story] to [highlight] (MainViewModel.addStoryToHighlight: PUT /highlights/<id> {"add": [id]}),
 * then runs [onDone] once the call has returned, as the add-to-highlight sheet does.
 */
class AddToHighlightTask(
    private val viewModel: MainViewModel,
    private val highlight: Highlight,
    private val story: Story,
    private val strings: AppStrings,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.addStoryToHighlight(highlight, story.id)
        onDone()
    }
}
