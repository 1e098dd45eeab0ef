/*
 * Coroutine body that writes an empty list into the captured state. invoke creates a new instance
 * via create and runs invokeSuspend at once, so each call performs one reset and returns Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.MutableState;

// Resets a state holder to the empty value
public final class ResetStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The first argument must be a CoroutineScope or the cast fails, although the body never
        // uses it.
        ResetStateCollector resetStateCollector = (ResetStateCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetStateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown before the state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        java.util.List emptyValue = kotlin.collections.CollectionsKt.emptyList();
        // The empty list is written, not null, so the state holds a non-null value after the reset.
        this.state.setValue(emptyValue);
        return Unit.INSTANCE;
    }
}
