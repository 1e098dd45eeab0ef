/*
 * Posts a subscribe request for a rule; only when the client reports success does it show the
 * subscribed message and raise a counter the caller observes.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import com.sybenix.app.data.RuleDetail
import app.main.MainViewModel

suspend fun ruleSubscribeTask(
    client: MainViewModel,
    detail: RuleDetail,
    strings: AppStrings,
    subscribeCount: MutableIntState,
) {
    val path = "/rules/${detail.id}/subscribe"
    if (client.request("POST", path, null)) {
        client.showMessage(strings.ruleSubscribed, false)
        subscribeCount.intValue = subscribeCount.intValue + 1
    }
}
