/*
 * Continuation for UpdatesWorker.doWork on the worker held in this$0. invokeSuspend saves the
 * result, sets label's top bit with Integer.MIN_VALUE, and calls doWork again with this object.
 * Its fields carry an ApiClient, an UpdatesWorker, a KSerializer, a Json and a Context through
 * that call.
 */
package app.call;

import android.content.Context;

import com.sybenix.app.data.UpdatesWorker;

import kotlinx.serialization.KSerializer;

public final class UpdatesWorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ApiClient L$0;
    public UpdatesWorker L$1;
    public KSerializer L$2;
    public kotlinx.serialization.json.Json L$3;
    public Context context;
    public int label;
    public Object result;
    public final UpdatesWorker this$0;

    public UpdatesWorkerContinuation(UpdatesWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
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
