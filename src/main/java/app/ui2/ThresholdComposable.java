package app.ui2;

import app.core.Unit;
import app.functions.Function2;
import app.runtime.ChangedFlags;
import app.runtime.Composer;

// Restartable call to UiConstants.IconButton
public final class ThresholdComposable implements Function2 {
    public final boolean enabled;
    public final float value;
    public final int changedFlags;

    public ThresholdComposable(boolean enabled, float value, int changed) {
        this.enabled = enabled;
        this.value = value;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Low bit forced on, so changed 0 becomes 1 before update.
        UiConstants.IconButton(this.enabled, this.value, composer, ChangedFlags.update(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
