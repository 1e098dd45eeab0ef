/*
 * Continuation for QuickCheckWorker.doWork on the worker held in this$0. invokeSuspend records the
 * resume result, sets the top bit of label with Integer.MIN_VALUE, and calls doWork again with
 * this object. The quickCheckWorker and context fields travel with it across that call.
 */
package app.call;

import android.content.Context;

import com.sybenix.app.data.QuickCheckWorker;

public final class QuickCheckWorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QuickCheckWorker quickCheckWorker;
    public final QuickCheckWorker this$0;
    public Context context;
    public int label;
    public Object result;

    public QuickCheckWorkerContinuation(QuickCheckWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.this$0 = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
