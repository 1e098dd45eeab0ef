package app.ui2;

import app.sync.UiHelpers;

public final class TextFieldLauncher implements E6.e_2 {
    public final String text;
    public final float fontSize;
    public final T0.q_2 style;
    public final int textColor;
    public final int maxLines;

    public TextFieldLauncher(String dateLabel, float f, T0.q_2 modifier, int color, int maxLines) {
        this.text = dateLabel;
        this.fontSize = f;
        this.style = modifier;
        this.textColor = color;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        H0.p_2 composer = (H0.p_2) obj;
        ((Number) obj2).intValue();
        // textColor is only OR-ed with 1 for b0 here, for example 4 gives 5; it is not passed on
        // as a color.
        change = H0.d_2.b0(this.textColor | 1);
        T0.q_2 modifier = this.style;
        int i = this.maxLines;
        // maxLines goes in last, after the composer and the b0 result.
        UiHelpers.NineSheetImage(this.text, this.fontSize, modifier, composer, change, i);
        return q6.z_2.a;
    }
}
