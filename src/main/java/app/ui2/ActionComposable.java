/*
 * Compose content that draws one of two dialogs, chosen by a fixed mode, using the stored view
 * model and callback. The constructor's third int is discarded. invoke ignores its changed
 * argument and always passes updateChangedFlags(1) to the dialog.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.main.MainViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Mode 0 shows AnimatedDialog. Every other mode, negative ones included, shows VehicleDialog.
 */
public final class ActionComposable implements Function2 {
    public final int mode;
    public final MainViewModel store;
    public final Function0 callback;

    /**
     * The argument order differs from the field order. Mode comes last, after the ignored int,
     * while the view model and callback come first.
     */
    public ActionComposable(MainViewModel store, Function0 callback, int unusedFlags, int mode) {
        this.mode = mode;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // Cases 1 and 2 repeat the default branch, so mode 1, mode 2 and mode 7 all make the same
        // VehicleDialog call.
        switch (mode) {
            case 0: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppScreensKt.AnimatedDialog(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppScreensKt.VehicleDialog(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppScreensKt.VehicleDialog(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppScreensKt.VehicleDialog(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
