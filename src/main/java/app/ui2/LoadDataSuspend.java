/*
 * Runs media encryption as a coroutine body. invoke creates a fresh instance for the given
 * continuation and runs invokeSuspend, which passes the payload's bytes and thumbnail to
 * E2EManager.INSTANCE.encryptMedia and returns its result.
 */
package app.ui2;

import app.call.E2EManager;
import app.call.VideoPayload;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadDataSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VideoPayload source;

    public LoadDataSuspend(VideoPayload source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a new object carrying the same payload, so one instance can be launched
        // more than once.
        return new LoadDataSuspend(source, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any encryption starts.
        kotlin.ResultKt.throwOnFailure(result);
        E2EManager instance = E2EManager.INSTANCE;
        return instance.encryptMedia(source.bytes, source.thumbnail);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadDataSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
