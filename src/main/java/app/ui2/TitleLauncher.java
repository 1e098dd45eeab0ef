/*
 * Draws NineTitleRowKt.NineTitleRow for a stored NineTitle when called with a composer and a
 * number.
 */
package app.ui2;

import com.sybenix.app.data.NineTitle;
import app.ui.NineTitleRowKt;

public final class TitleLauncher implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * The title is the only data the row receives.
     */
    public final NineTitle title;

    public TitleLauncher(NineTitle item, int flags, int kind) {
        this.kind = kind;
        this.title = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        int change2;
        // Both branches are identical, so kind does not change the output. Each passes
        // updateChangedFlags(1), which does not depend on the incoming number.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer it = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                change = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                NineTitleRowKt.NineTitleRow(this.title, it, change);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                change2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                NineTitleRowKt.NineTitleRow(this.title, composer, change2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
