/*
 * Draws one of six screens from a stored view model and AppState when called with a composer,
 * chosen by actionKind. Values 0 to 4 draw the SettingsScreens account, security, game, profile
 * and main menu screens in that order, and any other value draws SnackbarHost.renderContent.
 */
package app.ui2;

import com.sybenix.app.data.AppState;
import panels.SnackbarHost;
import app.main.MainViewModel;

public final class StateActionRunner implements E6.e_2 {
    public final int actionKind;
    public final MainViewModel viewModel;
    /**
     * Both fields are final and shared by all branches; only actionKind changes the output.
     */
    public final AppState appState;

    public StateActionRunner(MainViewModel vm, AppState state, int flags, int actionKind) {
        this.actionKind = actionKind;
        this.viewModel = vm;
        this.appState = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        // Every branch has the same shape: it casts obj to the composer, discards the unboxed
        // number, derives the flag from the constant 65 through H0.d_2.b0 and returns q6.z_2.a.
        switch (this.actionKind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState = this.appState;
                SettingsScreens.AccountScreen(this.viewModel, appState, it, change);
                return q6.z_2.a;
            case 1:
                H0.p_2 it2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState2 = this.appState;
                SettingsScreens.SecurityScreen(this.viewModel, appState2, it2, change);
                return q6.z_2.a;
            case 2:
                H0.p_2 it3 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState3 = this.appState;
                SettingsScreens.GameScreen(this.viewModel, appState3, it3, change);
                return q6.z_2.a;
            case 3:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState4 = this.appState;
                SettingsScreens.ProfileScreen(this.viewModel, appState4, composer, change);
                return q6.z_2.a;
            case 4:
                H0.p_2 arg = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState5 = this.appState;
                SettingsScreens.MainMenu(this.viewModel, appState5, arg, change);
                return q6.z_2.a;
            // The default covers every actionKind outside 0 to 4, including negative values, so an
            // unexpected kind draws renderContent instead of failing.
            default:
                H0.p_2 it5 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                AppState appState6 = this.appState;
                SnackbarHost.renderContent(this.viewModel, appState6, it5, change);
                return q6.z_2.a;
        }
    }
}
