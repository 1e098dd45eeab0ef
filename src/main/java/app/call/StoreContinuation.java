package app.call;

public final class StoreContinuation extends w6.c_2 {
    public int I$0;
    public int label;
    public d7.q_2 L$0;
    public final E2EManager store;
    public Object result;

    public StoreContinuation(E2EManager store, w6.c_2 completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes fetchBackup; I$0 and L$0 keep an int and a d7.q_2 across the suspension.
        return this.store.fetchBackup(null, 0, false, this);
    }
}
