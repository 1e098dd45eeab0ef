/*
 * g stores the value it is given in result, sets the top bit of label, then calls receiver.f with
 * three null arguments and this object, returning whatever f returns.
 */
package app.ui2;

public final class PendingCallContinuation extends w6.c_2 {
    public d7.q_2 holder;
    public Object result;
    public int label;
    public final h6.q_2 receiver;

    public PendingCallContinuation(h6.q_2 receiver, w6.c_2 completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        // The sign bit marks the call as resumed
        label |= 0x80000000;
        return receiver.f(null, null, null, this);
    }
}
