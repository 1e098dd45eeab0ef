/*
 * Renders one numeric value of a Decay as text. Each mode picks a getter, formats the value with
 * DecayScreensKt.formatNumber and passes the string to TabCache.TAB_B with the fixed mask 48. Mode
 * 0 shows base, 1 threshold, 2 catalystA and 3 catalystB; any other mode shows catalystB times
 * 100, rounded. When Compose reports that nothing changed, the body is skipped.
 */
package app.ui2;

import com.sybenix.app.data.Decay;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DecayValueComposable implements Function2 {

    /**
     * Set at construction and read on every invoke to choose which Decay value is shown.
     */
    public final int mode;
    public final Decay decay;

    public DecayValueComposable(Decay decay, int i_) {
        this.mode = i_;
        // Every branch stores decay the same way, so the mode only matters inside invoke.
        switch (i_) {
            case 1: {
                ComposableLambda tabA = TabCache.TAB_A;
                this.decay = decay;
                break;
            }
            case 2: {
                ComposableLambda tabA = TabCache.TAB_A;
                this.decay = decay;
                break;
            }
            case 3: {
                ComposableLambda tabA = TabCache.TAB_A;
                this.decay = decay;
                break;
            }
            case 4: {
                ComposableLambda tabA = TabCache.TAB_A;
                this.decay = decay;
                break;
            }
            default: {
                ComposableLambda tabA = TabCache.TAB_A;
                this.decay = decay;
                break;
            }
        }
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) o;
                int i = ((Number) o1).intValue();
                // The body is skipped only when the low two bits of the changed mask equal 2 and
                // the composer allows skipping. For example, a mask of 2 with skipping on jumps to
                // the group end, while a mask of 3, or skipping off, renders the text.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    String m = DecayScreensKt.formatNumber(decay.getBase());
                    Integer num = 48;
                    TabCache.TAB_B.invoke(m, composer, num);
                } else {
                    // skipToGroupEnd keeps what was emitted on the last pass instead of rendering
                    // it again.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    String m = DecayScreensKt.formatNumber(decay.getThreshold());
                    Integer num = 48;
                    TabCache.TAB_B.invoke(m, composer, num);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    String m = DecayScreensKt.formatNumber(decay.getCatalystA());
                    Integer num = 48;
                    TabCache.TAB_B.invoke(m, composer, num);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    String m = DecayScreensKt.formatNumber(decay.getCatalystB());
                    Integer num = 48;
                    TabCache.TAB_B.invoke(m, composer, num);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o;
                int i = ((Number) o1).intValue();
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Scales catalystB by 100 before rounding. For example, 0.125 gives 12.5,
                    // which Math.round turns into 13 before it is formatted.
                    String m = DecayScreensKt.formatNumber(Math.round(decay.getCatalystB() * 100));
                    Integer num = 48;
                    TabCache.TAB_B.invoke(m, composer, num);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
