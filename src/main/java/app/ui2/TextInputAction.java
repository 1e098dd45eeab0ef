/*
 * Redraws TextInputsKt.TextInputRow with the captured label, value, enabled flag and click action,
 * passing on invoke's first argument.
 */
package app.ui2;

import app.ui3.TextInputsKt;

public final class TextInputAction implements E6.e_2 {
    public final String label;
    public final String value;
    public final boolean enabled;
    public final E6.a onClick;

    public TextInputAction(String str, String str2, boolean z, E6.a action, int i) {
        this.label = str;
        this.value = str2;
        this.enabled = z;
        this.onClick = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        // The flag value comes from the constant 3079 rather than from any field, so it is the
        // same on every call.
        int flags = H0.d_2.b0(3079);
        TextInputsKt.TextInputRow(this.label, this.value, this.enabled, this.onClick, composer, flags);
        return q6.z_2.a;
    }
}
