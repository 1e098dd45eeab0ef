/*
 * Deferred call to ComponentsKtKt.UppercaseLabel with stored text, modifier and duration, run when
 * invoke receives a composer.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextStyleComposable2 implements Function2 {
    public final String text;
    public final Modifier style;
    public final long durationMs;
    public final int colorArgb;
    public final int flags;

    public TextStyleComposable2(String text, Modifier style, long durationMs, int colorArgb, int flags) {
        this.text = text;
        this.style = style;
        this.durationMs = durationMs;
        this.colorArgb = colorArgb;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // updateChangedFlags receives colorArgb with bit 0 set, while flags is passed unchanged as
        // the final argument. The changed argument is ignored.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(colorArgb | 1);
        long duration = durationMs;
        int flagsValue = flags;
        ComponentsKtKt.UppercaseLabel(text, style, duration, p, updatedFlags, flagsValue);
        return Unit.INSTANCE;
    }
}
