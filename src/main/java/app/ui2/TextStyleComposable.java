/*
 * Restarts ActionWidgets.ruleIcon with the captured text and lineHeight, the Composer and two
 * extra ints.
 */
package app.ui2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui3.ActionWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextStyleComposable implements Function2 {

    public final String text;
    public final float lineHeight;
    public final int color;
    public final int flags;

    public TextStyleComposable(float lineHeight, int color, int flags, String text) {
        this.text = text;
        this.lineHeight = lineHeight;
        this.color = color;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ComposerImpl composer = (ComposerImpl) o;
        // color is OR-ed with 1 and converted into the mask, so 6 becomes 7, and flags goes last.
        // The constructor takes text last, but ruleIcon takes it first.
        int iB = RecomposeScopeImplKt.updateChangedFlags(color | 1);
        ActionWidgets.ruleIcon(text, lineHeight, composer, iB, flags);
        return Unit.INSTANCE;
    }
}
