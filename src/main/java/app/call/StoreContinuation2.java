/*
 * Continuation for ExtensionPageLoader.fetchPage on the loader held in store. invokeSuspend saves
 * the resume result and sets label's top bit with Integer.MIN_VALUE. It then re-enters fetchPage
 * with two nulls and this object, carrying the L$ fields along with it.
 */
package app.call;

public final class StoreContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public kotlinx.serialization.json.Json L$3;
    public int label;
    public Object result;
    public final ExtensionPageLoader store;

    public StoreContinuation2(ExtensionPageLoader store, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes ExtensionPageLoader.fetchPage; L$0 to L$3, including a kotlinx.serialization.json.Json, keep its locals
        // across suspension.
        return this.store.fetchPage(null, null, this);
    }
}
