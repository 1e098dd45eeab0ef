package app.ui2;

public final class ResetValueTask extends w6.i_2 implements E6.e_2 {
    public final boolean shouldReset;
    public final H0.c0_2 state;

    public ResetValueTask(H0.c0_2 callback, u6.d_2 owner, boolean flag) {
        super(2, owner);
        this.shouldReset = flag;
        this.state = callback;
    }

    /**
     * Returns a fresh task with the same state and flag, bound to the new completion.
     */
    @Override
    public final u6.d_2 e(Object obj, u6.d_2 completion) {
        boolean flag = this.shouldReset;
        return new ResetValueTask(this.state, completion, flag);
    }

    @Override
    public final Object g(Object result) {
        v6.a suspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(result);
        if (this.shouldReset) {
            // Reading the static field forces LinkPreviewKt to initialise before the state is set
            // to null.
            R0.x unused = LinkPreviewKt.previewCache;
            this.state.setValue(null);
        }
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetValueTask r = (ResetValueTask) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 r0 = q6.z_2.a;
        r.g(r0);
        return r0;
    }
}
