/*
 * Coroutine body that reads the pager's current page once and passes it to onIndex, boxed as an
 * Integer. invoke builds a fresh instance through create with the given continuation and runs
 * invokeSuspend directly. Each call therefore reports the page at that moment and returns Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.foundation.pager.PagerState;

// Reports the current index of a scope to a callback
public final class PageIndexCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onIndex;
    public final PagerState scope;

    public PageIndexCollector(Function1 function1, PagerState actionScope, Continuation continuation) {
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
        // The first argument must be a CoroutineScope or the cast fails, although the body never
        // uses it.
        PageIndexCollector pageIndexCollector = (PageIndexCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pageIndexCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before the page is read.
        ResultKt.throwOnFailure(obj);
        int index = this.scope.getCurrentPage();
        Integer indexValue = Integer.valueOf(index);
        // The body has no suspension point, so it returns Unit and never COROUTINE_SUSPENDED.
        this.onIndex.invoke(indexValue);
        return Unit.INSTANCE;
    }
}
