package app.ui2;

import app.core.Unit;
import app.functions.Action0;
import app.functions.SuspendFunction2;
import app.main.MainViewModel;
import app.runtime.Composer;
import app.runtime.ComposerUpdater;

/**
 * Mode 0 shows TimerScreen. Every other mode, negative ones included, shows VehicleAnimation.
 */
public final class ActionComposable implements SuspendFunction2 {
    public final int mode;
    public final MainViewModel store;
    public final Action0 callback;

    /**
     * The third argument is not stored.
     */
    public ActionComposable(MainViewModel store, Action0 callback, int unusedFlags, int mode) {
        this.mode = mode;
        this.store = store;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        switch (mode) {
            case 0: {
                // The changed flags are always built from 1, whatever the caller passed.
                int updatedFlags = ComposerUpdater.updateChangedFlags(1);
                AppScreens.TimerScreen(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updatedFlags = ComposerUpdater.updateChangedFlags(1);
                AppScreens.VehicleAnimation(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int updatedFlags = ComposerUpdater.updateChangedFlags(1);
                AppScreens.VehicleAnimation(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = ComposerUpdater.updateChangedFlags(1);
                AppScreens.VehicleAnimation(store, callback, p, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
