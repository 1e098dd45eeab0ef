/*
 * Calls ChatComposables2.launchLoadMessages for one index from the text in stateA and a timestamp
 * in stateB. While the text is non-blank it sends "text" at most once per 3000 ms. After the text
 * turns blank it sends null once, and stores 0 in stateB to mark that nothing is outstanding.
 * invoke builds a fresh copy and runs its body at once; the body has no suspension point. stateA
 * must hold a String and stateB a Number, or the casts fail.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.main.MainViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ThrottledSend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;
    public final CoroutineScope flow;
    public final MainViewModel viewModel;
    public final MutableState stateA;
    public final MutableState stateB;

    public ThrottledSend(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, MainViewModel mainViewModel, int i, Continuation continuation) {
        super(2, continuation);
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.flow = coroutineScope;
        this.viewModel = mainViewModel;
        this.index = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThrottledSend(this.stateA, this.stateB, this.flow, this.viewModel, this.index, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        long currentTimeMillis = System.currentTimeMillis();
        List list = StoryScreensKt.getReactionEmojis();
        MutableState mutableState = this.stateA;
        // Non-blank text is reported at most every 3 seconds; clearing the text resets it once
        if (!StringsKt.isBlank((String) mutableState.getValue()) && currentTimeMillis - ((Number) this.stateB.getValue()).longValue() > 3000) {
            // The gap must exceed 3000. Example: last report at 10000 and now 12500 gives 2500, so
            // no call is made. At 13001 the gap is 3001, so stateB becomes 13001 and "text" is
            // sent. From a stored 0, the first non-blank text reports at once.
            this.stateB.setValue(Long.valueOf(currentTimeMillis));
            ChatComposables2.launchLoadMessages(this.flow, this.viewModel, this.index, "text");
        } else if (StringsKt.isBlank((String) mutableState.getValue()) && ((Number) this.stateB.getValue()).longValue() > 0) {
            // After the reset to 0, the blank branch fails its > 0 test until the next report sets
            // a time, so blank text sends null only once per blank spell.
            this.stateB.setValue(0L);
            ChatComposables2.launchLoadMessages(this.flow, this.viewModel, this.index, null);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThrottledSend throttledSend = (ThrottledSend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        throttledSend.invokeSuspend(unit);
        return unit;
    }
}
