/*
 * Binds a view model, a distance and a callback into a two-argument function that draws
 * SettingsScreens.LimitDialog with the composer it receives.
 */
package app.ui2;

import app.main.MainViewModel;

public final class DistanceRunner implements E6.e_2 {
    public final MainViewModel viewModel;
    public final double distance;
    public final E6.a onDone;

    public DistanceRunner(MainViewModel vm, double distance, E6.a onDone, int flags) {
        this.viewModel = vm;
        this.distance = distance;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        H0.p_2 it = (H0.p_2) obj;
        ((Number) obj2).intValue();
        // The flag always comes from the constant 385 passed through H0.d_2.b0.
        int change = H0.d_2.b0(385);
        double d = this.distance;
        E6.a danger = this.onDone;
        SettingsScreens.LimitDialog(this.viewModel, d, danger, it, change);
        return q6.z_2.a;
    }
}
