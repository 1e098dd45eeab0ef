package app.ui2;

import app.main.MainViewModel;

public final class LoadContinuation2 extends w6.c_2 {
    public MainViewModel viewModel;
    public String requestId;
    public Object result;
    public int labelBits;

    public LoadContinuation2(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        // Sets the sign bit of labelBits, then re-enters fetchStory with this object.
        this.labelBits |= 0x80000000;
        return StoryScreens.fetchStory(null, 0, this);
    }
}
