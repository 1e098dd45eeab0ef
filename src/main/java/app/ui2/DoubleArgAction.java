/*
 * Draws either a value slider or a value label from a double and one other captured object, with
 * the constructor used deciding which.
 */
package app.ui2;

import app.panels.PanelScreens;

public final class DoubleArgAction implements E6.e_2 {
    public final int variant;
    public final double value;
    public final Object target;

    /**
     * Fixes variant 0: target holds onChange and is cast back to E6.c_2 for
     * ListScreens.ValueSlider.
     */
    public DoubleArgAction(double d, E6.c_2 onChange, int i) {
        this.variant = 0;
        this.value = d;
        this.target = onChange;
    }

    /**
     * Fixes variant 1: target holds the String later given to PanelScreens.ValueLabel.
     */
    public DoubleArgAction(String str, double d, int i) {
        this.variant = 1;
        this.target = str;
        this.value = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int flags = H0.d_2.b0(49);
                ListScreens.ValueSlider(this.value, (E6.c_2) this.target, composer, flags);
                return q6.z_2.a;
            default:
                int flags2 = H0.d_2.b0(1);
                PanelScreens.ValueLabel((String) this.target, this.value, composer, flags2);
                return q6.z_2.a;
        }
    }
}
