package app.ui2;

import app.main.MainViewModel;

import java.util.List;

public final class ThrottledSend extends w6.i_2 implements E6.e_2 {
    public final int index;
    public final P6.x flow;
    public final MainViewModel viewModel;
    public final H0.c0_2 stateA;
    public final H0.c0_2 stateB;

    public ThrottledSend(H0.c0_2 mutableState, H0.c0_2 mutableState2, P6.x coroutineScope, MainViewModel mainViewModel, int i, u6.d_2 continuation) {
        super(2, continuation);
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.flow = coroutineScope;
        this.viewModel = mainViewModel;
        this.index = i;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new ThrottledSend(this.stateA, this.stateB, this.flow, this.viewModel, this.index, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        // For example, with stateB at 10000 and non-blank text, a call at 12500 does nothing. A
        // call at 13001 reports "text" and stores 13001.
        long currentTimeMillis = System.currentTimeMillis();
        List list = ChatComposables2.reactionEmojis;
        H0.c0_2 mutableState = this.stateA;
        // Non-blank text is reported at most every 3 seconds; clearing the text resets it once
        if (!M6.m_2.E0((String) mutableState.getValue()) && currentTimeMillis - ((Number) this.stateB.getValue()).longValue() > 3000) {
            this.stateB.setValue(Long.valueOf(currentTimeMillis));
            ChatComposables2.launchLoadMessages(this.flow, this.viewModel, this.index, "text");
        } else if (M6.m_2.E0((String) mutableState.getValue()) && ((Number) this.stateB.getValue()).longValue() > 0) {
            this.stateB.setValue(0L);
            ChatComposables2.launchLoadMessages(this.flow, this.viewModel, this.index, null);
        }
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThrottledSend throttledSend = (ThrottledSend) e((P6.x) obj, (u6.d_2) obj2);
        q6.z_2 unit = q6.z_2.a;
        throttledSend.g(unit);
        return unit;
    }
}
