/*
 * Draws a control from a key, a boolean and a callback. Kind 0 calls
 * ActionWidgets.showLabelButton, and any other kind calls ComposeHelpers.premiumSheet.
 */
package app.ui2;

import app.ui3.ActionWidgets;
import premium.ComposeHelpers;

public final class ToggleRunner implements E6.e_2 {
    public final int kind;
    public final String key;
    public final boolean enabled;
    public final E6.a onDone;

    public ToggleRunner(String key, boolean enabled, E6.a action0, int flags, int kind) {
        this.kind = kind;
        this.key = key;
        this.enabled = enabled;
        this.onDone = action0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // The constant passed to H0.d_2.b0 depends on the kind: 49 for the label button
                // here and 385 for the sheet below.
                change = H0.d_2.b0(49);
                ActionWidgets.showLabelButton(this.key, this.enabled, this.onDone, it, change);
                return q6.z_2.a;
            // Negative kinds and any value above 0 all take this branch.
            default:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(385);
                ComposeHelpers.premiumSheet(this.key, this.enabled, this.onDone, composer, change);
                return q6.z_2.a;
        }
    }
}
