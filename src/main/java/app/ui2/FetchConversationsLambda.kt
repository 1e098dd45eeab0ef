package app.ui2

import app.main.MainViewModel

class FetchConversationsLambda(
    private val repository: MainViewModel
) : suspend (P6.x) -> Unit {
    /**
     * The scope argument is never read; loading is delegated to StoryRows.
     */
    override suspend fun invoke(scope: P6.x) {
        StoryRows.load(repository)
    }
}
