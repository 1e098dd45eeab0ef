/*
 * Restarts one of three composables from a long and an untyped payload. Mode 0 passes the long and
 * a ComposableLambdaImpl to UiHelpers.TintedContainer. Mode 1 passes a Modifier and the long to
 * UiConstants.TintedSurface. Any other mode passes the long and a String to TimedText.show.
 */
package app.ui2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import app.sync.UiHelpers;
import app.text.TimedText;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiTargetComposable implements Function2 {

    public final int mode;
    public final long time;
    /**
     * Its runtime type must match the mode: ComposableLambdaImpl for 0, Modifier for 1 and String
     * otherwise, or invoke throws ClassCastException.
     */
    public final Object payload;

    public MultiTargetComposable(long time, Object callback, int extra, int mode) {
        this.mode = mode;
        this.time = time;
        this.payload = callback;
    }

    /**
     * Always produces mode 1, storing the Modifier in payload and the color in time, which is what
     * the mode 1 branch reads.
     */
    public MultiTargetComposable(Modifier modifier, long color, int shape) {
        this.mode = 1;
        this.payload = modifier;
        this.time = color;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        ComposerImpl composer = (ComposerImpl) o;
        switch (mode) {
            case 0: {
                int iB = RecomposeScopeImplKt.updateChangedFlags(49);
                ComposableLambdaImpl callback = (ComposableLambdaImpl) payload;
                UiHelpers.TintedContainer(time, callback, composer, iB);
                return Unit.INSTANCE;
            }
            case 1: {
                int iB = RecomposeScopeImplKt.updateChangedFlags(7);
                UiConstants.TintedSurface((Modifier) payload, time, composer, iB);
                return Unit.INSTANCE;
            }
            default:
                int iB = RecomposeScopeImplKt.updateChangedFlags(1);
                TimedText.show(time, (String) payload, composer, iB);
                return Unit.INSTANCE;
        }
    }
}
