/*
 * Draws one of three key-and-callback composables. Kind 0 draws ChatComposables2.LockedBanner, 1
 * draws DecayScreensKt.textAction, and any other kind draws SnackbarHost.renderAction.
 */
package app.ui2;

import panels.SnackbarHost;

public final class RecordActionRunner implements E6.e_2 {
    public final int kind;
    public final String key;
    public final E6.a onDone;

    /**
     * Arguments come in the order flags, kind, callback, key, which differs from the field order.
     */
    public RecordActionRunner(int flags, int kind, E6.a onDone, String key) {
        this.kind = kind;
        this.key = key;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // The incoming number is unboxed but not used in any branch.
                change = H0.d_2.b0(1);
                ChatComposables2.LockedBanner(this.key, this.onDone, it, change);
                return q6.z_2.a;
            case 1:
                H0.p_2 it2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // Only kind 1 derives its flag from 49; the other branches use 1.
                change = H0.d_2.b0(49);
                DecayScreensKt.textAction(this.key, this.onDone, it2, change);
                return q6.z_2.a;
            default:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                SnackbarHost.renderAction(this.key, this.onDone, composer, change);
                return q6.z_2.a;
        }
    }
}
