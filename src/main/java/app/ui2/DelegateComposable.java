/*
 * Restarts a draft link preview: invoke casts the first argument to a Composer and calls
 * LinkPreviewKt.DraftLinkPreview with the captured DraftState and a mask derived from 1.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.DraftState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelegateComposable implements Function2 {

    public final int mode;
    public final DraftState source;

    public DelegateComposable(DraftState source, int arg, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Composer composer = (Composer) o;
        // Mode 0 and every other mode make the identical call, so the mode value does not change
        // what is rendered.
        switch (mode) {
            case 0:
                int iB = RecomposeScopeImplKt.updateChangedFlags(1);
                LinkPreviewKt.DraftLinkPreview(source, composer, iB);
                return Unit.INSTANCE;
            default:
                int iB2 = RecomposeScopeImplKt.updateChangedFlags(1);
                LinkPreviewKt.DraftLinkPreview(source, composer, iB2);
                return Unit.INSTANCE;
        }
    }
}
