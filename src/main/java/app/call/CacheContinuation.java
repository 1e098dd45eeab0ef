package app.call;

public final class CacheContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final E2EManager store;
    public Object result;

    public CacheContinuation(E2EManager store, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes E2EManager.fetchMemberKeys with this object; the top bit of label marks the
        // resume.
        return this.store.fetchMemberKeys(null, 0, false, this);
    }
}
