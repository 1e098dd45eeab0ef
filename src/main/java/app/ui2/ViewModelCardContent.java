/*
 * Composable callback that shows a label from the captured MessageStrings. caseIndex 0 shows
 * titleLabel in tint13, and any other value shows captionLabel in tint10; both styles are derived
 * from AppTextStyles.titleStyle.
 */
package app.ui2;

public final class ViewModelCardContent implements E6.e_2 {

    public final MessageStrings viewModel;
    public final int caseIndex;

    public ViewModelCardContent(MessageStrings viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (caseIndex) {
            case 0:
                H0.p_2 composer = (H0.p_2) composerArg;
                // When changed & 3 equals 2 and composer.C() is true, only composer.P() runs and
                // no label is read or passed on; e.g. changed 2 takes that path when C() is true,
                // changed 1 never does.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                } else {
                    // z1.I_2.b receives the base style, the colour and 16777214, with the
                    // remaining parameters given as zero or null.
                    D0.u1_2.b(viewModel.titleLabel(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.titleStyle, ColorPalette.tint13, 0L, null, null, 0L, 0L, null, 16777214), composer, 0, 0, 65534);
                }
                return q6.z_2.a;
            default:
                H0.p_2 composer2 = (H0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.C()) {
                    composer2.P();
                } else {
                    D0.u1_2.b(viewModel.captionLabel(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(AppTextStyles.titleStyle, ColorPalette.tint10, 0L, null, null, 0L, 0L, null, 16777214), composer2, 0, 0, 65534);
                }
                return q6.z_2.a;
        }
    }
}
