/*
 * Holds every argument of one ComposeHelpers.DecayDialog call and replays it with the Composer
 * passed to invoke. The captured arguments are the view model, the decay source, both actions, the
 * enabled flag and the change callback. The stored changed flags get bit 0 set before
 * ChangedFlags.update, while the default flags pass through unchanged. The second invoke argument
 * is not used.
 */
package app.ui2;

import app.core.Unit;
import app.functions.Action0;
import app.functions.Function1;
import app.functions.Function2;
import app.image.ComposeHelpers;
import app.main.MainViewModel;
import app.runtime.ChangedFlags;
import app.runtime.Composer;

// Restartable call to ComposeHelpers.DecayDialog
public final class SurfaceComposable implements Function2 {
    public final MainViewModel viewModel;
    public final DecaySource decaySource;
    public final Action0 primaryAction;
    public final boolean enabled;
    public final Function1 onChange;
    public final Action0 secondaryAction;
    public final int changedFlags;
    /**
     * Passed as DecayDialog's last argument exactly as captured.
     */
    public final int defaultFlags;

    public SurfaceComposable(MainViewModel mainViewModel, DecaySource decaySource, Action0 action0, boolean enabled, Function1 function1, Action0 action02, int changed, int defaults) {
        this.viewModel = mainViewModel;
        this.decaySource = decaySource;
        this.primaryAction = action0;
        this.enabled = enabled;
        this.onChange = function1;
        this.secondaryAction = action02;
        this.changedFlags = changed;
        this.defaultFlags = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposeHelpers.DecayDialog(this.viewModel, this.decaySource, this.primaryAction, this.enabled, this.onChange, this.secondaryAction, composer, ChangedFlags.update(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
