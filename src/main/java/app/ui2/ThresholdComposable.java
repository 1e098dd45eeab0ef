/*
 * Replays a UiConstants.IconButton call with the captured enabled flag and float value. It sets
 * bit 0 of the stored changed flags before updateChangedFlags and passes 0 as the final argument.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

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
        UiConstants.INSTANCE.IconButton(this.enabled, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
