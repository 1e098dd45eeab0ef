/*
 * Resume point for CallManager.restartIce. g saves the result, sets label's top bit with
 * Integer.MIN_VALUE, and calls restartIce with 0, null and this object.
 */
package app.call;

public final class SuspendResumeContinuation extends w6.c_2 {
    public int I$0;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;

    public SuspendResumeContinuation(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CallManager.restartIce(0, null, this);
    }
}
