package app.call;

public final class CacheContinuation extends w6.c_2 {
    public int label;
    public final E2EManager store;
    public Object result;

    public CacheContinuation(E2EManager store, w6.c_2 completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes E2EManager.getMemberKeys with this object; the top bit of label marks the
        // resume.
        return this.store.getMemberKeys(null, 0, false, this);
    }
}
