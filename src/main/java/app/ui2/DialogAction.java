/*
 * Draws MediaComposeUtils.ExtensionDetailScreen for the captured view model, title, text and
 * enabled flag, passing on invoke's first argument and a value computed from changed; both switch
 * branches make the same call.
 */
package app.ui2;

import app.main.MainViewModel;
import ui.MediaComposeUtils;

public final class DialogAction implements E6.e_2 {
    public final int variant;
    public final MainViewModel viewModel;
    public final String title;
    public final String text;
    public final boolean enabled;
    public final int changed;

    /**
     * The last two ints land in changed and variant in that order, the reverse of the field order.
     */
    public DialogAction(MainViewModel mainViewModel, String str, String str2, boolean z, int i, int i2) {
        this.variant = i2;
        this.viewModel = mainViewModel;
        this.title = str;
        this.text = str2;
        this.enabled = z;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                H0.p_2 composer = (H0.p_2) obj;
                ((Integer) obj2).getClass();
                // changed | 1 sets bit 0 before H0.d_2.b0 sees it, e.g. 4 becomes 5.
                int flags = H0.d_2.b0(this.changed | 1);
                MediaComposeUtils.ExtensionDetailScreen(this.viewModel, this.title, this.text, this.enabled, composer, flags);
                return q6.z_2.a;
            default:
                H0.p_2 composer2 = (H0.p_2) obj;
                ((Integer) obj2).getClass();
                int flags2 = H0.d_2.b0(this.changed | 1);
                MediaComposeUtils.ExtensionDetailScreen(this.viewModel, this.title, this.text, this.enabled, composer2, flags2);
                return q6.z_2.a;
        }
    }
}
