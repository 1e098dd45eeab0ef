package app.call;

import android.content.Context;

public final class KeyedContinuation extends w6.c_2 {
    public E2EManager store;
    public Context context;
    public byte[] data;
    public String password;
    public byte[] L$4;
    public String L$5;
    public int I$0;
    public int label;
    public Object result;

    public KeyedContinuation(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes E2EManager.encrypt; store, context, data, password and the L$ and I$ fields hold
        // its locals across suspension.
        return E2EManager.encrypt(null, null, 0, false, this);
    }
}
