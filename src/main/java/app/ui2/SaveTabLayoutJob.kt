/*
 * Serializes the loaded tab layout into a JSON body and sends it as a PUT to /settings. A saving
 * flag is raised for the duration of the request, and a saved message is shown when the request
 * reports success.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.TabItem
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

suspend fun saveTabLayoutJob(
    viewModel: MainViewModel,
    strings: AppStrings,
    savingState: MutableState<Boolean>,
    layoutState: MutableState<List<TabItem>?>
) {
    savingState.value = true
    val body = buildJsonObject {
        putJsonArray("tabs") {
            val currentTabs = layoutState.value
            // Throws when no layout is loaded; the saving flag then stays true because the reset
            // below is never reached.
            requireNotNull(currentTabs)
            currentTabs.forEach { tab ->
                add(
                    if (tab.hasNoTab) {
                        buildJsonObject {
                            put("id", tab.id)
                            put("name", tab.name)
                            put("icon", tab.icon)
                            put("show", tab.show)
                            putJsonArray("tabs") {
                                tab.tabs.forEach { key -> add(key) }
                            }
                        }
                    } else {
                        buildJsonObject { put("tab", tab.tab) }
                    }
                )
            }
        }
    }
    val saved = viewModel.request("PUT", "/settings", body, true)
    savingState.value = false
    // A false result skips the message, but the flag has already been cleared.
    if (saved) {
        val message = strings.savedMessage()
        viewModel.showMessage(message, false)
    }
}
