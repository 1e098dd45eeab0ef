package app.ui2;

import com.sybenix.app.data.NineTitle;
import app.sync.UiHelpers;

/**
 * Wraps one NineTitle so it can be drawn later through invoke.
 */
public final class TitleLauncher implements E6.e_2 {
    public final int kind;
    public final NineTitle title;

    public TitleLauncher(NineTitle item, int flags, int kind) {
        this.kind = kind;
        this.title = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        int change2;
        // Every kind, 0 or not, makes the same NineTitleRow call with b0(1); obj2 is read as a
        // Number and then dropped.
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(1);
                UiHelpers.NineTitleRow(this.title, it, change);
                return q6.z_2.a;
            default:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change2 = H0.d_2.b0(1);
                UiHelpers.NineTitleRow(this.title, composer, change2);
                return q6.z_2.a;
        }
    }
}
