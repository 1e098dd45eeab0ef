/*
 * Resumes UiHelpers.loadMessages: g stores the incoming result, marks label, and calls
 * loadMessages again with nulls, zero and this object as the last argument; only result and label
 * are written here.
 */
package app.ui2;

import app.main.MainViewModel;

public final class LoadContinuation extends w6.c_2 {
    public R0.u_2 savedList;
    public MainViewModel savedViewModel;
    public Object savedFirst;
    public Object savedSecond;
    public H0.c0_2 savedState;
    public Object savedThird;
    public String savedText;
    public int savedInt;
    public Object result;
    public int label;

    @Override
    public final Object g(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets bit 31 and keeps the low bits, e.g. label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return UiHelpers.loadMessages(null, null, 0, null, null, null, null, this);
    }

    public LoadContinuation(u6.d_2 continuation) {
        super(continuation);
    }
}
