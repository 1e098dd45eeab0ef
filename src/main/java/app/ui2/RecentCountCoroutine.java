/*
 * Decides, for an incoming item count, whether a lazy list is near its end, and returns a Boolean
 * from one call. create copies the list state and threshold and stores the passed number in count;
 * invoke unboxes that number first.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RecentCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public int count;
    public final androidx.compose.foundation.lazy.LazyListState pager;
    public final int threshold;

    public RecentCountCoroutine(androidx.compose.foundation.lazy.LazyListState pagerState, int preloadThreshold, Continuation var2) {
        super(2, var2);
        this.pager = pagerState;
        this.threshold = preloadThreshold;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        RecentCountCoroutine copy = new RecentCountCoroutine(pager, threshold, continuation);
        // Any Number is accepted, and fractional values are truncated by intValue.
        copy.count = ((Number) value).intValue();
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        // True once count comes within threshold of the total item count: with 50 items and threshold 5, counts
        // from 45 up give true.
        return count >= pager.getLayoutInfo().getTotalItemsCount() - threshold;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        int value = ((Number) var1).intValue();
        Continuation continuation = (Continuation) var2;
        return ((RecentCountCoroutine) create(value, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
