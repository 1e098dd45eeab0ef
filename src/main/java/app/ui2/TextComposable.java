package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import app.icons.AppIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both variants make the same Icon call with the stored arguments.
 */
public final class TextComposable implements Function2 {
    public final int variant;
    public final float fontSize;
    public final int flagsA;
    public final int flagsB;

    public final String text;
    public final float lineHeight;
    public final Color modifier;

    public final Modifier style;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is forced on before updateChangedFlags. For example, flagsA of 6 is passed as 7. The
                // second invoke argument is only cast, and its value is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
                Modifier modifier = this.style;
                Color composeColor = this.modifier;
                int i = this.flagsB;
                AppIconKt.AppIcon(this.text, this.fontSize, modifier, this.lineHeight, composeColor, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
                Color composeColor2 = this.modifier;
                int i2 = this.flagsB;
                AppIconKt.AppIcon(this.text, this.fontSize, this.style, this.lineHeight, composeColor2, composer2, updateChangedFlags2, i2);
                return Unit.INSTANCE;
        }
    }

    /**
     * The names do not line up with the fields: the Modifier argument is stored in style and the
     * Color argument in modifier.
     */
    public TextComposable(String str, float f, Modifier modifier, float f2, Color composeColor, int i, int i2, int i3) {
        this.variant = i3;
        this.text = str;
        this.fontSize = f;
        this.style = modifier;
        this.lineHeight = f2;
        this.modifier = composeColor;
        this.flagsA = i;
        this.flagsB = i2;
    }
}
