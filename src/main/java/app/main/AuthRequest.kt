/*
 * Posts the body to the register or login endpoint, decodes the reply as TokenResponse with the
 * API's JSON settings, and returns its token.
 */
package app.main

import com.sybenix.app.data.TokenResponse
import kotlinx.serialization.json.JsonObject

class AuthRequest(private val viewModel: MainViewModel, private val register: Boolean, private val body: JsonObject) {
    suspend fun send(): String = viewModel.api.json.decodeFromString(
        TokenResponse.serializer(),
        viewModel.api.request("POST", if (register) "/auth/register" else "/auth/login", body),
    ).token
}
