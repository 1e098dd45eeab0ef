/*
 * Runs a coroutine body that sets a MutableState to true when a KeyValue is present. Create makes
 * a fresh instance with the same captured value and state, bound to a new Continuation. Invoke
 * builds an instance through create and runs invokeSuspend at once with Unit, since the body has
 * no suspension point.
 */
package app.ui2;

import coroutines.Continuation;
import functions.Function2;
import graphics.Brush;
import intrinsics.CoroutineSingletons;
import jvm.SuspendLambda;
import runtime.MutableState;
import scope.CoroutineScope;
import stdlib.KeyValue;
import stdlib.Unit;
import util.CommonKt;

public final class LoadCompletionCoroutine extends SuspendLambda implements Function2 {
    /**
     * Null means nothing loaded; only a non-null value causes the state write.
     */
    public final KeyValue value;
    public final MutableState loadedState;

    public LoadCompletionCoroutine(KeyValue keyValue, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.value = keyValue;
        this.loadedState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCompletionCoroutine(this.value, this.loadedState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonKt.throwOnFailure(obj);
        // A null value leaves loadedState as it was; any non-null value sets it to true, so
        // repeated runs are harmless.
        if (this.value != null) {
            Brush brush = BrushesKt.defaultBrush;
            Boolean boolTrue = Boolean.TRUE;
            this.loadedState.setValue(boolTrue);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadCompletionCoroutine coroutine = (LoadCompletionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit returned. This works because the body
        // completes without suspending.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
