/*
 * Each kind is a two-state machine on label: state 0 starts the work and sets label to 1 before a
 * possible suspension, and state 1 rethrows a failed resume. Kind 0 commits second to a
 * SyncContext, then hands a ChallengeCompanion and a PairSyncSuspend to a shared helper. Kind 2
 * loads the next extension page after the items already in a list state. Only kind 1 returns a
 * value, the token string; the others return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.session

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import ui.MediaComposeUtils
import app.sync.SyncContext
import com.sybenix.app.data.TokenResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Runs one of three suspend bodies chosen by [kind]; kind 1 exchanges a Google ID token for an auth token.
class GoogleSignInRequest(
    var first: Any?,
    val second: Any?,
    val payload: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    var label = 0

    /**
     * Builds a kind 1 request with first left null; invokeSuspend fills it in before sending.
     */
    constructor(
        payload: String,
        second: MainViewModel,
        completion: Continuation<Any?>?
    ) : this(null, second, payload, completion, 1)

    /**
     * Each call makes a new instance with the caller's completion. The casts here make a field of
     * the wrong type fail with ClassCastException before any work starts.
     */
    override fun invoke(completion: Continuation<Unit>): Any? {
        return when (kind) {
            0 -> GoogleSignInRequest((first as SyncContext), second, (payload as InputEvent), completion as Continuation<Any?>, 0)
                .invokeSuspend(Result.success(Unit))
            1 -> GoogleSignInRequest((payload as String), (second as MainViewModel), completion as Continuation<Any?>)
                .invokeSuspend(Result.success(Unit))
            else -> GoogleSignInRequest((first as MutableState<*>), (second as MainViewModel), (payload as MutableState<*>), completion as Continuation<Any?>, 2)
                .invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val context = first as SyncContext
                        // commit runs before label moves to 1, so resuming in state 1 does not
                        // repeat it.
                        context.commit(second)
                        label = 1
                        if (androidx.compose.material3.internal.a.a(
                                ChallengeCompanion(context, 1),
                                PairSyncSuspend(payload as InputEvent, context, null),
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                val response: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val viewModel = second as MainViewModel
                        val api = viewModel.api
                        // The body carries the ID token from payload and the language from the
                        // view model's getLanguage().value.
                        val body = buildJsonObject {
                            put("id_token", payload as String)
                            put("language", viewModel.getLanguage().value)
                        }
                        // Kept across the suspension to decode the response afterwards.
                        first = api.json
                        label = 1
                        val requested = api.request("POST", "/auth/google", body, this)
                        // If the request does not suspend, its value is used directly; after a
                        // suspension the response arrives through result in state 1.
                        if (requested === suspended) {
                            return suspended
                        }
                        response = requested
                    }
                    1 -> {
                        result.throwOnFailure()
                        // throwOnFailure runs first, so a failed request throws rather than
                        // reaching the decode with null.
                        response = result.getOrNull()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val json = first as d7.c_2
                // The response must be a String. It is passed with the TokenResponse serializer to
                // json.b, and only the token of the resulting TokenResponse is returned.
                return (json.b(
                    response as String,
                    TokenResponse.Companion.serializer()
                ) as TokenResponse).token
            }
            else -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The start index is the current list size, or 0 while the list is null;
                        // for example, 20 loaded items pass 20.
                        val state = first as MutableState<List<*>?>
                        label = 1
                        if (MediaComposeUtils.loadExtensionPage(
                                second as MainViewModel,
                                state,
                                payload as MutableState<Int>,
                                (state.value?.size ?: 0),
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
