/*
 * Fills target from source according to kind. Kind 0 casts each item to RuleDetail and builds a
 * rule object with its id. Kind 1 casts each item to Rule and keeps the set of positive ids. Any
 * other kind builds rule objects using ruleId, falling back to id when ruleId is null.
 */
package app.ui2

import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetail
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.compose.runtime.MutableState

class RuleListMapper(private val source: ArrayList<*>, private val target: MutableState<Any>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> target.value = source.map { rule ->
                val detail = rule as RuleDetail
                buildJsonObject {
                    put("kind", "rule")
                    put("id", detail.id)
                }
            }
            1 -> target.value = source.map { rule ->
                val r = rule as Rule
                r.id
            }.filter { it > 0 }.toSet()
            else -> target.value = source.map { rule ->
                val r = rule as RuleDetail
                buildJsonObject {
                    put("kind", "rule")
                    put("id", r.ruleId ?: r.id)
                }
            }
        }
    }
}
