/*
 * A suspend function object that ignores its scope and calls b() on source.
 */
package app.ui2

import D0.L0_2
import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(
    private val source: L0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.b()
    }
}
