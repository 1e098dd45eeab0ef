/*
 * Continuation for StoryScreensKt.fetchStory. invokeSuspend records the resumed result, sets the
 * top bit of labelBits and calls fetchStory again with null, 0 and this object, returning what it
 * returns.
 */
package app.ui2;

import app.main.MainViewModel;

public final class LoadContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainViewModel viewModel;
    public String requestId;
    public Object result;
    public int labelBits;

    public LoadContinuation2(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= 0x80000000;
        return StoryScreensKt.fetchStory(null, 0, this);
    }
}
