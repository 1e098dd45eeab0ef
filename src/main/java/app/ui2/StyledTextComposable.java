/*
 * Restarts SceneCatalogKt.drawScene with the captured text, Modifier, spacing, the two booleans
 * and lineHeight.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledTextComposable implements Function2 {

    public final String text;
    public final Modifier style;
    public final float spacing;
    public final boolean autoSize;
    public final boolean singleLine;
    public final float lineHeight;
    public final int maxLines;
    public final int flags;

    /**
     * The constructor takes the first six values in the same order drawScene takes them.
     */
    public StyledTextComposable(String text, Modifier style, float spacing, boolean autoSize, boolean singleLine, float lineHeight, int maxLines, int flags) {
        this.text = text;
        this.style = style;
        this.spacing = spacing;
        this.autoSize = autoSize;
        this.singleLine = singleLine;
        this.lineHeight = lineHeight;
        this.maxLines = maxLines;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The maxLines field is not passed as a parameter. It is OR-ed with 1 and turned into the
        // changed mask, so 4 becomes 5 before updateChangedFlags. The flags field goes last as
        // drawScene's final argument.
        int iB = RecomposeScopeImplKt.updateChangedFlags(maxLines | 1);
        SceneCatalogKt.drawScene(text, style, spacing, autoSize, singleLine, lineHeight, composer, iB, flags);
        return Unit.INSTANCE;
    }
}
