/*
 * Draws one of several screens for the held view model, chosen by variant. Variants 0 to 3, 9 and
 * any value outside 0 to 9 pass argument to the screen as its own parameter and give H0.d_2.b0 the
 * constant 1; variants 4 to 8 instead fold argument into the flag value and call a screen that
 * takes only the view model.
 */
package app.ui2;

import app.main.MainViewModel;
import app.panels.PanelScreens;
import app.ui3.CommonUtilsKt;
import app.views.ViewScreens;

public final class IntArgAction implements E6.e_2 {
    public final int variant;
    public final MainViewModel viewModel;
    public final int argument;

    public IntArgAction(MainViewModel mainViewModel, int i, int i2) {
        this.variant = i2;
        this.viewModel = mainViewModel;
        this.argument = i;
    }

    public IntArgAction(MainViewModel mainViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.viewModel = mainViewModel;
        this.argument = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        H0.p_2 composer = (H0.p_2) obj;
        Integer num = (Integer) obj2;
        // Mapping: 0 ItemScreen, 1 ItemDetail, 2 ItemList, 3 ItemPreview, 4 to 6 PanelScreen, 7
        // and 8 MainView, 9 ItemSummary, anything else ChatItem.
        switch (i) {
            case 0:
                // The second argument is only checked for null here; branches 4 to 8 unbox it with
                // intValue, which likewise throws on null.
                num.getClass();
                int flags = H0.d_2.b0(1);
                UiHelpers.ItemScreen(this.viewModel, this.argument, composer, flags);
                return q6.z_2.a;
            case 1:
                num.getClass();
                int flags2 = H0.d_2.b0(1);
                CommonUtilsKt.ItemDetail(this.viewModel, this.argument, composer, flags2);
                return q6.z_2.a;
            case 2:
                num.getClass();
                int flags3 = H0.d_2.b0(1);
                CommonUtilsKt.ItemList(this.viewModel, this.argument, composer, flags3);
                return q6.z_2.a;
            case 3:
                num.getClass();
                int flags4 = H0.d_2.b0(1);
                CommonUtilsKt.ItemPreview(this.viewModel, this.argument, composer, flags4);
                return q6.z_2.a;
            case 4:
                num.intValue();
                int i2 = this.argument;
                // Here argument feeds the flag value with bit 0 forced on, e.g. 4 gives 5 and 5
                // stays 5; it is not passed to PanelScreen.
                int flags5 = H0.d_2.b0(i2 | 1);
                PanelScreens.PanelScreen(this.viewModel, composer, flags5);
                return q6.z_2.a;
            case 5:
                num.intValue();
                int i3 = this.argument;
                int flags6 = H0.d_2.b0(i3 | 1);
                PanelScreens.PanelScreen(this.viewModel, composer, flags6);
                return q6.z_2.a;
            case 6:
                num.intValue();
                int i4 = this.argument;
                int flags7 = H0.d_2.b0(i4 | 1);
                PanelScreens.PanelScreen(this.viewModel, composer, flags7);
                return q6.z_2.a;
            case 7:
                num.intValue();
                int i5 = this.argument;
                int flags8 = H0.d_2.b0(i5 | 1);
                // Same flag rule as the PanelScreen branches, but MainView is drawn.
                ViewScreens.MainView(this.viewModel, composer, flags8);
                return q6.z_2.a;
            case 8:
                num.intValue();
                int i6 = this.argument;
                int flags9 = H0.d_2.b0(i6 | 1);
                ViewScreens.MainView(this.viewModel, composer, flags9);
                return q6.z_2.a;
            case 9:
                num.getClass();
                int flags10 = H0.d_2.b0(1);
                CommonUtilsKt.ItemSummary(this.viewModel, this.argument, composer, flags10);
                return q6.z_2.a;
            // Any variant outside 0 to 9 lands here and draws ChatItem with argument.
            default:
                num.getClass();
                int flags11 = H0.d_2.b0(1);
                ChatScreenKt.ChatItem(this.viewModel, this.argument, composer, flags11);
                return q6.z_2.a;
        }
    }
}
