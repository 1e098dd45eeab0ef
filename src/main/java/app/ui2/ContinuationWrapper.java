/*
 * Resumption object passed to StoryRows.loadStories. g saves the delivered result, sets the top
 * bit of labelBits and calls loadStories again with null and this object, returning what it
 * returns.
 */
package app.ui2;

import app.main.MainViewModel;

public final class ContinuationWrapper extends w6.c_2 {
    public MainViewModel viewModel;
    public String key;
    public Object result;
    public final StoryRows owner;
    public int labelBits;

    public ContinuationWrapper(StoryRows owner, w6.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.labelBits |= 0x80000000;
        return this.owner.loadStories(null, this);
    }
}
