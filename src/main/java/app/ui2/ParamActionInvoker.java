/*
 * Compose content function over one modifier: kind 0 draws IndicatorsKt.LoadingIndicator and every
 * other kind draws PlayerComposables.MutedNote.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.ui.common.IndicatorsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamActionInvoker implements Function2 {

    public final int kind;
    public final T0.q_2 modifier;

    /**
     * The changed argument is not stored; each branch passes its own fixed number to H0.d_2.b0.
     */
    public ParamActionInvoker(T0.q_2 modifier, int changed, int a) {
        super();
        kind = a;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        int i = kind;
        // The first argument must be the Composer; the second is unused.
        Composer composer = (Composer) var1;
        switch (i) {
            case 0: {
                int startRestartGroup = H0.d_2.b0(7);
                IndicatorsKt.LoadingIndicator(modifier, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
            default: {
                int startRestartGroup = H0.d_2.b0(1);
                PlayerComposables.MutedNote(modifier, composer, startRestartGroup);
                return Unit.INSTANCE;
            }
        }
    }
}
