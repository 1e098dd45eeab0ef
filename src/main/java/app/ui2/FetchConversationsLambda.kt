/*
 * A suspend lambda over a coroutine scope that increments storiesVersion when invoked.
 */
package app.ui2

import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

class FetchConversationsLambda(
    private val repository: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        storiesVersion++
    }
}
