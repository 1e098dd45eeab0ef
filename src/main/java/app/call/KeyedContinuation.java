package app.call;

import android.content.Context;

public final class KeyedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public E2EManager store;
    public Context context;
    public byte[] data;
    public String password;
    public byte[] L$4;
    public String L$5;
    public int I$0;
    public int label;
    public Object result;

    public KeyedContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes E2EManager.createBackup; store, context, data, password and the L$ and I$ fields hold
        // its locals across suspension.
        return E2EManager.INSTANCE.createBackup(null, null, 0, false, this);
    }
}
