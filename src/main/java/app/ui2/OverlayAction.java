/*
 * Redraws CardContainer.OverlayCard with the captured text, value, fraction and click action,
 * passing on invoke's first argument, a flag value derived from changed, and defaults unchanged.
 */
package app.ui2;

public final class OverlayAction implements E6.e_2 {
    public final String text;
    public final int value;
    public final float fraction;
    public final E6.a onClick;
    public final int changed;
    public final int defaults;

    public OverlayAction(String str, int i, float f, E6.a action, int i2, int i3) {
        this.text = str;
        this.value = i;
        this.fraction = f;
        this.onClick = action;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        // changed gets bit 0 forced on, e.g. 8 becomes 9, before H0.d_2.b0.
        int flags = H0.d_2.b0(this.changed | 1);
        CardContainer.OverlayCard(this.text, this.value, this.fraction, this.onClick, composer, flags, this.defaults);
        return q6.z_2.a;
    }
}
