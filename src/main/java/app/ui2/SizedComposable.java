/*
 * Replays a ComposeHelpers.CalendarIcon call with the captured size and default flags. The stored
 * changed flags get bit 0 set before going through ChangedFlags.update.
 */
package app.ui2;

import app.core.Unit;
import app.functions.Function2;
import app.image.ComposeHelpers;
import app.runtime.ChangedFlags;
import app.runtime.Composer;

// Restartable call to ComposeHelpers.CalendarIcon
public final class SizedComposable implements Function2 {
    public final float size;
    public final int changedFlags;
    /**
     * Passed to CalendarIcon exactly as captured, unlike changedFlags.
     */
    public final int defaultFlags;

    public SizedComposable(float size, int changed, int defaults) {
        this.size = size;
        this.changedFlags = changed;
        this.defaultFlags = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposeHelpers.CalendarIcon(this.size, composer, ChangedFlags.update(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
