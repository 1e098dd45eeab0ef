/*
 * Loads /meta into viewModel.meta. Any request or decode failure leaves the previous value in
 * place.
 */
package app.main

import com.sybenix.app.data.Meta

class MetaFetcher(private val viewModel: MainViewModel) {
    suspend fun fetch() {
        // Failures are ignored.
        runCatching {
            val body = viewModel.api.request("GET", "/meta", null)
            viewModel.meta.value = viewModel.api.json.decodeFromString(Meta.serializer(), body)
        }
    }
}
