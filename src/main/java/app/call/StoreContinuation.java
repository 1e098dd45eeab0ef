package app.call;

public final class StoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public int label;
    public kotlinx.serialization.json.Json L$0;
    public final E2EManager store;
    public Object result;

    public StoreContinuation(E2EManager store, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes requestMemberKeys; I$0 and L$0 keep an int and a Json across the suspension.
        return this.store.requestMemberKeys(null, 0, false, this);
    }
}
