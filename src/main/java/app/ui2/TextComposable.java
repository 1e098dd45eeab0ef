package app.ui2;

import cache.BackEventReader;

/**
 * Both variants make the same Icon call with the stored arguments.
 */
public final class TextComposable implements E6.e_2 {
    public final int variant;
    public final float fontSize;
    public final int flagsA;
    public final int flagsB;

    public final String text;
    public final float lineHeight;
    public final a1.u_2 modifier;

    public final T0.q_2 style;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // Bit 0 is forced on before b0. For example, flagsA of 6 is passed as 7. The
                // second invoke argument is only cast, and its value is ignored.
                int updateChangedFlags = H0.d_2.b0(this.flagsA | 1);
                T0.q_2 modifier = this.style;
                a1.u_2 composeColor = this.modifier;
                int i = this.flagsB;
                BackEventReader.Icon(this.text, this.fontSize, modifier, this.lineHeight, composeColor, composer, updateChangedFlags, i);
                return q6.z_2.a;
            default:
                H0.p_2 composer2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = H0.d_2.b0(this.flagsA | 1);
                a1.u_2 composeColor2 = this.modifier;
                int i2 = this.flagsB;
                BackEventReader.Icon(this.text, this.fontSize, this.style, this.lineHeight, composeColor2, composer2, updateChangedFlags2, i2);
                return q6.z_2.a;
        }
    }

    /**
     * The names do not line up with the fields: the T0.q_2 argument is stored in style and the
     * a1.u_2 argument in modifier.
     */
    public TextComposable(String str, float f, T0.q_2 modifier, float f2, a1.u_2 composeColor, int i, int i2, int i3) {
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
