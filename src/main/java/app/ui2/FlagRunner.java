/*
 * Binds one boolean to a Compose function of a composer and a number, and draws a header or a
 * banner with that boolean when called.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagRunner implements Function2 {
    public final int kind;
    /**
     * enabled is the only value handed to the composables; kind only selects which composable is
     * drawn.
     */
    public final boolean enabled;

    public FlagRunner(boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        // kind 0 draws BrandHeader; kind 1 and every other value draw StormBanner. The boolean
        // comes first, then the composer and the updated flags.
        switch (this.kind) {
            case 0:
                Composer it = (Composer) obj;
                ((Number) obj2).intValue();
                // updateChangedFlags receives the constant 1, so the number passed in obj2 plays
                // no part. Each branch returns Unit.
                change = RecomposeScopeImplKt.updateChangedFlags(1);
                ComponentsKtKt.BrandHeader(this.enabled, it, change);
                return Unit.INSTANCE;
            case 1:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                change = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatComponentsKtKt.StormBanner(this.enabled, composer, change);
                return Unit.INSTANCE;
            default:
                Composer it2 = (Composer) obj;
                ((Number) obj2).intValue();
                change = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatComponentsKtKt.StormBanner(this.enabled, it2, change);
                return Unit.INSTANCE;
        }
    }
}
