/*
 * Composable callback that shows the captured title string in one of four ways chosen by
 * caseIndex. Cases 0 and 1 pass it with DecayScreensKt.titleStyle to D0.u1_2.b, and case 2 uses a
 * style built from ColorPalette.tint10. Any other value passes it to BackEventReader.Icon at size
 * 24. Every branch first checks the changed argument and may call composer.P() instead of emitting
 * anything.
 */
package app.ui2;

import app.cache.BackEventReader;

public final class TitleTextLambda implements E6.e_2 {

    public final String title;
    public final int caseIndex;

    public TitleTextLambda(String title, int caseIndex) {
        this.caseIndex = caseIndex;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (caseIndex) {
            case 0:
                H0.p_2 composer = (H0.p_2) composerArg;
                // composer.P() runs, with nothing emitted, only when the low two bits of the
                // changed value equal 2 and composer.C() returns true. E.g. changed 6 gives 6 & 3
                // = 2 and may take that path, while changed 7 gives 3 and always draws.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    z1.I_2 style = DecayScreensKt.titleStyle;
                    // Cases 0 and 1 pass 1572864 as the second-to-last integer where case 2 passes
                    // 0; the other arguments match.
                    D0.u1_2.b(title, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 1572864, 65534);
                }
                return q6.z_2.a;
            case 1:
                H0.p_2 composer2 = (H0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.C()) {
                    composer2.P();
                } else {
                    z1.I_2 style2 = DecayScreensKt.titleStyle;
                    D0.u1_2.b(title, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style2, composer2, 0, 1572864, 65534);
                }
                return q6.z_2.a;
            case 2:
                H0.p_2 composer3 = (H0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.C()) {
                    composer3.P();
                } else {
                    z1.I_2 style3 = DecayScreensKt.styleWithColor(ColorPalette.tint10);
                    D0.u1_2.b(title, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style3, composer3, 0, 0, 65534);
                }
                return q6.z_2.a;
            default:
                H0.p_2 composer4 = (H0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer4.C()) {
                    composer4.P();
                } else {
                    float size = 24;
                    // The title string is passed as Icon's first argument, with 48 and 28 as the
                    // trailing integers.
                    BackEventReader.Icon(title, size, null, 0.0F, null, composer4, 48, 28);
                }
                return q6.z_2.a;
        }
    }
}
