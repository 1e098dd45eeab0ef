/*
 * Posts a follow request keyed either by decay id or by username, and on success shows a
 * confirmation and increments countState once.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import com.sybenix.app.data.DecayDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.main.MainViewModel

suspend fun CoroutineScope.DecayFollowJob(
    viewModel: MainViewModel,
    profile: AppStrings,
    useDecayId: Boolean,
    decayDetail: DecayDetail,
    countState: MutableIntState,
) {
    val request = viewModel.request(
        "POST",
        "/decay/follow",
        buildJsonObject {
            // useDecayId picks exactly one key; a null id is sent as 0 and a null username as an
            // empty string rather than leaving the key out.
            if (useDecayId) {
                put("decay_id", decayDetail.id ?: 0)
            } else {
                put("username", decayDetail.username ?: "")
            }
        },
        true,
    )
    if (!request) return
    viewModel.showMessage(profile.followedMessage(), false)
    countState.intValue = countState.intValue + 1
}
