/*
 * Posts a milestone for one vehicle, then on success shows a confirmation message and calls
 * onDone.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.PostResponse
import com.sybenix.app.data.Vehicle
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MilestoneSubmitter(
    private val viewModel: MainViewModel,
    private val strings: AppStrings,
    private val onDone: () -> Unit,
    private val vehicle: Vehicle,
) {
    suspend fun submit() {
        val body = buildJsonObject { put("vehicle", vehicle.key) }
        // When offline, no request is sent; only the offline notice is raised.
        if (!viewModel.isOnline()) {
            viewModel.notifyOffline(true)
            return
        }

        // An ApiException is reported and ends the method without a message; other exceptions,
        // including decode failures, propagate to the caller. The parsed response is used only to
        // confirm success.
        val posted: PostResponse? = try {
            val raw = viewModel.api.request("POST", "/posts/milestone", body)
            viewModel.api.json.decodeFromString(PostResponse.serializer(), raw)
        } catch (e: ApiException) {
            // status 0 means the request never reached the server
            if (e.statusCode == 0) viewModel.setOnline(false)
            viewModel.handleError(e)
            null
        } ?: return

        viewModel.showMessage(strings.milestonePosted(), false)
        onDone.invoke()
    }
}
