package app.ui2;

import app.continuation.Continuation;
import app.core.Unit;
import app.coroutine.CoroutineScope;
import app.functions.Function1;
import app.functions.Function2;
import app.image.ComposeHelpers;
import app.intrinsics.SuspendState;
import app.lambda.CoroutineLambda;
import app.pager.ActionScope;

// Reports the current index of a scope to a callback
public final class PageIndexCollector extends CoroutineLambda implements Function2 {
    public final Function1 onIndex;
    public final ActionScope scope;

    public PageIndexCollector(Function1 function1, ActionScope actionScope, Continuation continuation) {
        super(2, continuation);
        this.onIndex = function1;
        this.scope = actionScope;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PageIndexCollector(this.onIndex, this.scope, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance bound to the given continuation and runs it once. The
        // body never suspends, so Unit comes back directly.
        PageIndexCollector pageIndexCollector = (PageIndexCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pageIndexCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, before anything is reported.
        ComposeHelpers.throwIfFailure(obj);
        // The index is read once per run. Later changes reach the callback only if the coroutine
        // runs again.
        int index = this.scope.getIndex();
        Integer indexValue = Integer.valueOf(index);
        this.onIndex.invoke(indexValue);
        return Unit.INSTANCE;
    }
}
