/*
 * Consumes a pending notice from the view model. When pendingNotice holds an Integer, the job
 * clears it, empties the list, selects a tab through AppScreens.selectTab and adds one key for the
 * notice. invoke builds a fresh copy through e and runs g at once with the unit value. g has no
 * suspension point, so the work is done before invoke returns.
 */
package app.ui2;

import app.main.MainViewModel;

public final class FeedRefreshJob extends w6.i_2 implements E6.e_2 {
    public final U6.c_2 scope;
    public final R0.x chatsSource;
    public final MainViewModel viewModel;
    public final R0.u_2 listState;
    public final t0.d_2 coroutineContext;
    public final H0.c0_2 stateA;
    public final H0.c0_2 stateB;

    public FeedRefreshJob(MainViewModel mainViewModel, R0.u_2 messageList, H0.c0_2 mutableState, H0.c0_2 mutableState2, U6.c_2 coroutineScope, R0.x router, t0.d_2 actionScope, u6.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.listState = messageList;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.scope = coroutineScope;
        this.chatsSource = router;
        this.coroutineContext = actionScope;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        H0.c0_2 mutableState = this.stateA;
        H0.c0_2 mutableState2 = this.stateB;
        U6.c_2 coroutineScope = this.scope;
        return new FeedRefreshJob(this.viewModel, this.listState, mutableState, mutableState2, coroutineScope, this.chatsSource, this.coroutineContext, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        Integer value = (Integer) this.viewModel.pendingNotice.getValue();
        q6.z_2 unit = q6.z_2.a;
        // A null notice means nothing is pending, and the job returns without touching any state.
        if (value != null) {
            int intValue = value;
            // The notice is cleared before it is handled, so a later run does not handle the same
            // value again.
            this.viewModel.pendingNotice.setValue(null);
            R0.u_2 messageList = this.listState;
            // The list is emptied before the tab switch, so the key added below is the only entry
            // that this job puts in it.
            messageList.clear();
            // A positive notice points at a chat room, anything else opens the feed
            String str = intValue > 0 ? "chats" : "feed";
            AppScreens.selectTab(this.stateA, this.stateB, this.scope, this.chatsSource, this.coroutineContext, str, true);
            // For example, a notice of 12 selects "chats" and adds ChatRoomKey(12), while 0 or -5
            // selects "feed" and adds FeedKey.INSTANCE.
            messageList.add(intValue > 0 ? new ChatRoomKey(intValue) : FeedKey.INSTANCE);
        }
        return unit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FeedRefreshJob feedRefreshJob = (FeedRefreshJob) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 unit = q6.z_2.a;
        feedRefreshJob.g(unit);
        return unit;
    }
}
