/*
 * Wraps a key, a value and a callback into a two-argument function that draws a composable when
 * called. Kind 0 draws ChatComposables2.LockedCard, and any other kind draws
 * SettingsScreens.ConfirmDialog.
 */
package app.ui2;

public final class ActionDispatcher implements E6.e_2 {
    public final int kind;
    public final String key;
    public final String value;
    public final E6.a onDone;

    public ActionDispatcher(String key, String b, E6.a message, int flags, int kind) {
        this.kind = kind;
        this.key = key;
        this.value = b;
        this.onDone = message;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // The second argument is unboxed, but its value is not used. The flag passed on
                // comes from the constant 1 through H0.d_2.b0.
                change = H0.d_2.b0(1);
                ChatComposables2.LockedCard(this.key, this.value, this.onDone, it, change);
                return q6.z_2.a;
            default:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                SettingsScreens.ConfirmDialog(this.key, this.value, this.onDone, composer, change);
                return q6.z_2.a;
        }
    }
}
