/*
 * Posts the given id to the lower endpoint and calls back only on a true reply.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.main.MainViewModel

class PostLowerSuspend(
    private val api: MainViewModel,
    private val onSuccess: () -> Unit,
    private val id: Long?
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        val body: LinkedHashMap<String, JsonElement> = LinkedHashMap()
        // A null id throws here, before any request is sent.
        body["value"] = JsonPrimitive(id!!)
        // The reply is cast to Boolean, and any other reply type throws.
        if (api.request("POST", "/momentum/lower", JsonObject(body)) as Boolean) {
            onSuccess()
        }
    }
}
