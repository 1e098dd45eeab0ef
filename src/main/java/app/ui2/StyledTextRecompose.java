/*
 * Stores the arguments of one StyledText call and replays them, with the composer passed to
 * invoke, each time this Function2 is invoked; the incoming changedFlags value is not used.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledTextRecompose implements Function2 {
    public final String text;
    public final TextStyle style;
    public final long color;
    public final Modifier modifier;
    public final String extraText;
    public final int changed;
    public final int defaults;

    public StyledTextRecompose(String text, TextStyle style, long color, Modifier modifier, String extraText, int changed,
            int defaults) {
        this.text = text;
        this.style = style;
        this.color = color;
        this.modifier = modifier;
        this.extraText = extraText;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        // The cast requires a Compose Composer as the first argument; any other object throws
        // ClassCastException.
        Composer composer = (Composer) composerObject;
        // changed | 1 sets the lowest bit before updateChangedFlags. For example changed 6 becomes 7, while
        // defaults is passed on unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // color goes through as a raw long, and defaults is forwarded as its own final argument,
        // separate from the updated flags.
        ComponentsKtKt.StyledText(text, style, color, modifier, extraText, composer, updatedFlags, defaults);
        return Unit.INSTANCE;
    }
}
