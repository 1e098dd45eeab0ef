/*
 * Redraws one of two screen sections for viewModel and data, using the composer that invoke
 * receives: variant 0 calls primarySection, and any other value calls secondarySection.
 */
package app.ui2;

import screen.ScreenData;
import app.main.MainViewModel;

public final class SectionRecompose implements E6.e_2 {
    public final int variant;
    public final MainViewModel viewModel;
    public final ScreenData data;

    public SectionRecompose(MainViewModel viewModel, ScreenData data, int changed, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        int variant = this.variant;
        H0.p_2 composer = (H0.p_2) composerObject;
        switch (variant) {
            case 0:
                {
                    // Both branches build the flag value from the fixed constant 73 through
                    // H0.d_2.b0 and ignore the incoming changedFlags.
                    int updatedFlags = H0.d_2.b0(73);
                    ScreenData data = this.data;
                    SectionComposables.primarySection(viewModel, data, composer, updatedFlags);
                    return q6.z_2.a;
                }
            default:
                {
                    int updatedFlags = H0.d_2.b0(73);
                    ScreenData data = this.data;
                    SectionComposables.secondarySection(viewModel, data, composer, updatedFlags);
                    return q6.z_2.a;
                }
        }
    }
}
