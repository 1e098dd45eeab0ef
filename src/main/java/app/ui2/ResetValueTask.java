/*
 * Suspend lambda that clears a Compose state to null when shouldReset is true; when it is false,
 * it only returns Unit. It never suspends, so invoke runs the body to completion right away.
 */
package app.ui2;

public final class ResetValueTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean shouldReset;
    public final androidx.compose.runtime.MutableState state;

    public ResetValueTask(androidx.compose.runtime.MutableState callback, kotlin.coroutines.Continuation owner, boolean flag) {
        super(2, owner);
        this.shouldReset = flag;
        this.state = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        boolean flag = this.shouldReset;
        // create copies the flag and the state into a new instance bound to the given
        // continuation, which invoke then runs.
        return new ResetValueTask(this.state, completion, flag);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(result);
        if (this.shouldReset) {
            androidx.compose.runtime.snapshots.SnapshotStateMap unused = LinkPreviewKt.getPreviewCache();
            this.state.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetValueTask r = (ResetValueTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit r0 = kotlin.Unit.INSTANCE;
        r.invokeSuspend(r0);
        // invoke returns Unit whatever invokeSuspend returns.
        return r0;
    }
}
