package app.call;

import android.content.Context;

import com.sybenix.app.data.QuickCheckWorker;

/**
 * Saved state for a suspended QuickCheckWorker.doWork call.
 */
public final class QuickCheckWorkerContinuation extends w6.c_2 {
    public QuickCheckWorker quickCheckWorker;
    public final QuickCheckWorker this$0;
    public Context context;
    public int label;
    public Object result;

    public QuickCheckWorkerContinuation(QuickCheckWorker worker, w6.c_2 completion) {
        super(completion);
        this.this$0 = worker;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        // The top bit of label tells doWork it is resuming with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
