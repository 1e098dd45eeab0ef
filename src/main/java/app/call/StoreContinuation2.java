package app.call;

public final class StoreContinuation2 extends w6.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public d7.q_2 L$3;
    public int label;
    public Object result;
    public final ExtensionPageLoader store;

    public StoreContinuation2(ExtensionPageLoader store, w6.c_2 completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes ExtensionPageLoader.fetchPage; L$0 to L$3, including a d7.q_2, keep its locals
        // across suspension.
        return this.store.fetchPage(null, null, this);
    }
}
