package app.ui2;

/**
 * Calls TextComposables.styledText again with the arguments captured when this object was built.
 */
public final class StyledTextRecompose implements E6.e_2 {
    public final String text;
    public final z1.I_2 style;
    public final long color;
    public final T0.q_2 modifier;
    public final String extraText;
    public final int changed;
    public final int defaults;

    public StyledTextRecompose(String text, z1.I_2 style, long color, T0.q_2 modifier, String extraText, int changed,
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
        H0.p_2 composer = (H0.p_2) composerObject;
        // changed | 1 sets the lowest bit before H0.d_2.b0. For example changed 6 becomes 7, while
        // defaults is passed on unchanged.
        int updatedFlags = H0.d_2.b0(changed | 1);
        TextComposables.styledText(text, style, color, modifier, extraText, composer, updatedFlags, defaults);
        return q6.z_2.a;
    }
}
