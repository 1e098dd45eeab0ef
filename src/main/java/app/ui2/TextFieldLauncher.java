package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.anim.AnimatedIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLauncher implements Function2 {
    public final String text;
    public final float fontSize;
    public final Modifier style;
    public final int textColor;
    public final int maxLines;

    public TextFieldLauncher(String dateLabel, float f, Modifier modifier, int color, int maxLines) {
        this.text = dateLabel;
        this.fontSize = f;
        this.style = modifier;
        this.textColor = color;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // textColor is only OR-ed with 1 for updateChangedFlags here, for example 4 gives 5; it is not passed on
        // as a color.
        change = RecomposeScopeImplKt.updateChangedFlags(this.textColor | 1);
        Modifier modifier = this.style;
        int i = this.maxLines;
        // maxLines goes in last, after the composer and the updateChangedFlags result.
        AnimatedIconKt.AnimatedIcon(this.text, this.fontSize, modifier, composer, change, i);
        return Unit.INSTANCE;
    }
}
