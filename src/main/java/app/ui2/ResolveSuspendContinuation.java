/*
 * Continuation state for a suspend call to CommonUtilsKt.followAndFetchProfile. It keeps the
 * resume result and state bits, and on resume re-enters that function with itself as the
 * continuation.
 */
package app.ui2;

import app.main.MainViewModel;
import app.ui3.CommonUtilsKt;

public final class ResolveSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MainViewModel scope;
    public Object value;
    public Object result;
    public int stateBits;

    public ResolveSuspendContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored on this object before re-entry; the other two arguments are passed
        // as null.
        this.result = result;
        // Sign bit marks a resumed call before re-entering the suspend function
        stateBits |= Integer.MIN_VALUE;
        return CommonUtilsKt.followAndFetchProfile(null, null, this);
    }
}
