/*
 * Keeps fields for a paused ActionWidgets.postChallenge call. g records the value it is resumed
 * with in result, sets the top bit of signBits (Integer.MIN_VALUE), and calls postChallenge again
 * with null and zero arguments and this object.
 */
package app.ui2;

import app.main.MainViewModel;
import app.ui3.ActionWidgets;

public final class PostChallengeContinuation extends w6.c_2 {
    public int signBits;
    public H0.c0_2 stateA;
    public H0.c0_2 stateB;
    public Object result;
    public d7.q_2 serializer;
    public MainViewModel viewModel;

    @Override
    public final Object g(Object obj) {
        this.result = obj;
        this.signBits |= Integer.MIN_VALUE;
        return ActionWidgets.postChallenge(null, 0, null, null, null, this);
    }

    public PostChallengeContinuation(u6.d_2 continuation) {
        super(continuation);
    }
}
