/*
 * Lets one Function2 class replay one of three composables with its captured arguments: the camera
 * capture sheet for kind 0, the friends panel for kind 1 and a settings switch row otherwise.
 * invoke casts its first argument to the Composer, ignores the second, and passes fixed flag
 * values through ChangedFlags.update.
 */
package app.ui2;

import app.core.Unit;
import app.functions.Action0;
import app.functions.Function1;
import app.functions.Function2;
import app.runtime.ChangedFlags;
import app.runtime.Composer;
import app.sync.UiHelpers;

// Restartable calls to the capture sheet, the friends panel and the switch row
public final class DispatchComposable implements Function2 {
    /**
     * Set by the constructor. invoke treats every value other than 0 and 1 as the switch row.
     */
    public final int kind;
    /**
     * primary and secondary hold different types per kind and must match the casts in invoke. For
     * example, primary is an Action0 for kind 0 but a String for kinds 1 and 2.
     */
    public final Object primary;
    public final Object secondary;
    public final boolean enabled;

    public DispatchComposable(int changed, String str, String str2, boolean enabled) {
        this.kind = 1;
        this.primary = str;
        this.secondary = str2;
        this.enabled = enabled;
    }

    public DispatchComposable(String str, boolean enabled, Function1 function1, int changed) {
        this.kind = 2;
        this.primary = str;
        this.enabled = enabled;
        this.secondary = function1;
    }

    public DispatchComposable(boolean enabled, Action0 action0, Function1 function1, int changed) {
        this.kind = 0;
        this.enabled = enabled;
        this.primary = action0;
        this.secondary = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0: {
                UiHelpers.CameraCaptureSheet(this.enabled, (Action0) this.primary, (Function1) this.secondary, composer, ChangedFlags.update(49));
                return Unit.INSTANCE;
            }
            case 1: {
                ComponentsKt.FriendsPanel((String) this.primary, (String) this.secondary, this.enabled, composer, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            default: {
                SettingsScreens.SwitchRow((String) this.primary, this.enabled, (Function1) this.secondary, composer, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
        }
    }
}
