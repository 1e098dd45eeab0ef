package app.ui2;

import app.collections.EmptyValue;
import app.continuation.Continuation;
import app.core.Unit;
import app.coroutine.CoroutineScope;
import app.functions.Function2;
import app.image.ComposeHelpers;
import app.intrinsics.SuspendState;
import app.lambda.CoroutineLambda;
import app.runtime.MutableState;

// Resets a state holder to the empty value
public final class ResetStateCollector extends CoroutineLambda implements Function2 {
    public final MutableState state;

    public ResetStateCollector(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateCollector(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created per call and run immediately. Nothing in it suspends.
        ResetStateCollector resetStateCollector = (ResetStateCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetStateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
        ComposeHelpers.throwIfFailure(obj);
        EmptyValue emptyValue = EmptyValue.INSTANCE;
        // EmptyValue is written, not null, so the state holds a non-null value after the reset.
        this.state.setValue(emptyValue);
        return Unit.INSTANCE;
    }
}
