/*
 * Calls one of three functions with a stored callback and lambda when invoked with a composer.
 * Kind 0 calls ActionWidgets.showDismissableDialog, 1 calls ActionWidgets.showBottomSheet, and any
 * other kind calls OperationDialogs.showOperation.
 */
package app.ui2;

import app.ui3.ActionWidgets;
import dialogs.OperationDialogs;

public final class OperationRunner implements E6.e_2 {
    public final int kind;
    public final E6.a onDone;
    public final P0.a args;
    public final int flags;

    /**
     * The last constructor argument is the kind and the third is the flags, an order that differs
     * from the field order.
     */
    public OperationRunner(E6.a action0, P0.a callback, int i, int i2) {
        this.kind = i2;
        this.onDone = action0;
        this.args = callback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // flags always has its low bit set before H0.d_2.b0, so 4 becomes 5. This step is
                // the same for every kind.
                change = H0.d_2.b0(this.flags | 1);
                P0.a callback = this.args;
                ActionWidgets.showDismissableDialog(this.onDone, callback, it, change);
                break;
            case 1:
                H0.p_2 it2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(this.flags | 1);
                P0.a callback2 = this.args;
                ActionWidgets.showBottomSheet(this.onDone, callback2, it2, change);
                break;
            default:
                H0.p_2 it3 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(this.flags | 1);
                P0.a callback3 = this.args;
                OperationDialogs.showOperation(this.onDone, callback3, it3, change);
                break;
        }
        return q6.z_2.a;
    }
}
