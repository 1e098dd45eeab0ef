/*
 * Composable callback that re-invokes BackEventReader.StyledText with the text, size, style,
 * underline flag, modifier, border width and enabled flag captured at construction. Both caseIndex
 * branches make the same call. The changed bits are rebuilt from changedBits with bit 0 set, and
 * defaultBits is passed through unchanged as the last argument.
 */
package app.ui2;

import app.cache.BackEventReader;

public final class TextStyledContent implements E6.e_2 {

    public final String text;
    public final float fontSize;
    public final T0.q_2 style;
    public final boolean underlined;
    public final a1.u_2 modifier;
    public final float borderWidth;
    public final boolean enabled;
    /**
     * Combined as changedBits | 1 before H0.d_2.b0; e.g. 0x30 becomes 0x31, and 0x31 stays the
     * same.
     */
    public final int changedBits;
    /**
     * Passed straight through as the final StyledText argument.
     */
    public final int defaultBits;
    public final int caseIndex;

    public TextStyledContent(String text, float fontSize, T0.q_2 style, boolean underlined, a1.u_2 modifier, float borderWidth, boolean enabled, int changedBits, int defaultBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.text = text;
        this.fontSize = fontSize;
        this.style = style;
        this.underlined = underlined;
        this.modifier = modifier;
        this.borderWidth = borderWidth;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (caseIndex) {
            case 0:
                // The first argument must be an H0.p_2 and the second a Number, or the casts
                // throw.
                H0.p_2 composer = (H0.p_2) composerArg;
                ((Number) changedArg).intValue();
                int changed = H0.d_2.b0(changedBits | 1);
                T0.q_2 style = this.style;
                boolean enabled = this.enabled;
                int defaults = this.defaultBits;
                BackEventReader.StyledText(text, fontSize, style, underlined, modifier, borderWidth, enabled, composer, changed, defaults);
                return q6.z_2.a;
            default:
                H0.p_2 composer2 = (H0.p_2) composerArg;
                ((Number) changedArg).intValue();
                int changed2 = H0.d_2.b0(changedBits | 1);
                boolean enabled2 = this.enabled;
                int defaults2 = this.defaultBits;
                BackEventReader.StyledText(text, fontSize, this.style, underlined, modifier, borderWidth, enabled2, composer2, changed2, defaults2);
                return q6.z_2.a;
        }
    }
}
