/*
 * Stores the three numeric inputs and the modifier of ComponentsKtKt.ProgressBar together with its
 * two masks, so that invoke can call ProgressBar again with the Composer it receives. The Integer
 * argument is only type-checked and its value is dropped.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

/**
 * Restart callback for ProgressBar. Bit 0 is set on the stored changed mask, and defaults is
 * forwarded untouched.
 */
public final class MetricLambda implements Function2 {
    /**
     * ProgressBar receives the three numeric values as its first, second and third arguments, in
     * the same order as the constructor takes them.
     */
    public final double doubleValue;
    public final int intValue;
    public final long longValue;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public MetricLambda(double doubleValue, int intValue, long longValue, Modifier modifier, int changed, int defaults) {
        this.doubleValue = doubleValue;
        this.intValue = intValue;
        this.longValue = longValue;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, a stored changed of 8 becomes 9 before updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        int i = this.defaults;
        // The Composer and both masks follow the modifier, matching ProgressBar's trailing
        // parameters.
        ComponentsKtKt.ProgressBar(this.doubleValue, this.intValue, this.longValue, modifier, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
