/*
 * Carries state across suspensions of MediaComposeUtils.loadExtensionPage. g stores the result,
 * sets the top bit of labelBits and calls loadExtensionPage again with null, null, null, 0 and
 * this object.
 */
package app.ui2;

import ui.MediaComposeUtils;
import app.main.MainViewModel;

public final class SessionLoader extends w6.c_2 {
    public MainViewModel viewModel;
    public H0.c0_2 first;
    public H0.c0_2 second;
    public String key;
    public int count;
    public Object result;
    public int labelBits;

    public SessionLoader(u6.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object g(Object result) {
        this.result = result;
        this.labelBits |= 0x80000000;
        return MediaComposeUtils.loadExtensionPage(null, null, null, 0, this);
    }
}
