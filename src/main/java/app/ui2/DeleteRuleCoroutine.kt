/*
 * Suspending callable that deletes one rule and calls onDeleted only when the result is true.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Rule

internal class DeleteRuleCoroutine(
    private val guard: (suspend () -> Boolean)?,
    private val apiClient: MainViewModel,
    private val rule: Rule,
    private val onDeleted: () -> Unit,
) {
    suspend operator fun invoke() {
        // A non-null guard decides the result, and the DELETE request is then not sent.
        val success = guard?.invoke() ?: apiClient.request("DELETE", "/rules/${rule.id}")
        if (success) onDeleted()
    }
}
