/*
 * Suspend lambda with two bodies chosen by kind, each a two-state machine on label where state 0
 * starts the work and state 1 rethrows a failed resume. Kind 0 hands a ChallengeCompanion and a
 * SessionSyncSuspend wrapping the given FallbackResolver to the same helper that
 * GoogleSignInRequest kind 0 uses. Kind 1 asks an EventPager to load older events for the view
 * model's current state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.session

import app.main.MainViewModel
import app.sync.SyncContext
import app.ui2.EventPager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class StateLoadRunner(
    val target: Any?,
    val source: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    var label = 0

    /**
     * Each call rebuilds the runner with the caller's completion, casting target and source to the
     * types its kind expects.
     */
    override fun invoke(completion: Continuation<Unit>): Any? {
        return when (kind) {
            0 -> StateLoadRunner((target as SyncContext), (source as FallbackResolver), completion as Continuation<Any?>, 0)
                .invokeSuspend(Result.success(Unit))
            else -> StateLoadRunner((target as MainViewModel), (source as EventPager), completion as Continuation<Any?>, 1)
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
                        val context = target as SyncContext
                        label = 1
                        // ChallengeCompanion gets 0 here, whereas GoogleSignInRequest kind 0
                        // passes 1 alongside a PairSyncSuspend.
                        if (androidx.compose.material3.internal.a.a(
                                ChallengeCompanion(context, 0),
                                SessionSyncSuspend(source as FallbackResolver, context, null),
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
            else -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val viewModel = target as MainViewModel
                        // With no state, the body returns Unit at once, without setting label or
                        // calling the pager.
                        val state = viewModel.getState() ?: return Unit
                        label = 1
                        if ((source as EventPager).loadOlderEvents(viewModel, state, this) === suspended) {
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
