package app.main

import com.sybenix.app.data.TokenResponse

class AuthRequest(private val viewModel: AppViewModel, private val register: Boolean, private val body: d7.x) {
    /**
     * Register picks the endpoint. Only the token is returned, and request or parse errors reach
     * the caller.
     */
    suspend fun send(): String = viewModel.api.json.b(
        viewModel.api.request("POST", if (register) "/auth/register" else "/auth/login", body),
        TokenResponse.serializer(),
    ).token
}
