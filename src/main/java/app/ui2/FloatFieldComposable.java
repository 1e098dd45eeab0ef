/*
 * Deferred call to ComponentsKtKt.UserAvatar with a stored label, hint and float, drawn when
 * invoke receives a composer.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FloatFieldComposable implements Function2 {
    public final String label;
    public final String hint;
    public final float value;
    public final int flags;

    public FloatFieldComposable(String label, String hint, float value, int flags) {
        this.label = label;
        this.hint = hint;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // Bit 0 is set on flags before updateChangedFlags, and the incoming changed value is
        // ignored.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ComponentsKtKt.UserAvatar(label, hint, value, p, updatedFlags);
        return Unit.INSTANCE;
    }
}
