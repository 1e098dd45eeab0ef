/*
 * A Compose content function that redraws the decay editor: invoke takes a Composer and an Integer
 * it only null-checks, then calls DecayScreensKt.decayEditor with every captured value, the
 * recomputed change flags and the stored defaults.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Decay;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DecayUpdateAction implements Function2 {
    public final MainViewModel viewModel;
    public final Decay decay;
    public final Function0 onDismiss;
    public final Function2 onSave;
    public final String title;
    public final String description;
    public final Function1 onChange;
    public final int changed;
    public final int defaults;

    /**
     * Argument order matters: action becomes onDismiss and callback becomes onSave, and the last
     * two ints fill changed then defaults.
     */
    public DecayUpdateAction(MainViewModel mainViewModel, Decay decay, Function0 action, Function2 callback, String str, String str2, Function1 onChange, int i, int i2) {
        this.viewModel = mainViewModel;
        this.decay = decay;
        this.onDismiss = action;
        this.onSave = callback;
        this.title = str;
        this.description = str2;
        this.onChange = onChange;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed | 1 forces bit 0 on before updateChangedFlags, e.g. 6 becomes 7 while 7 stays 7;
        // defaults is passed through untouched.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        DecayScreensKt.decayEditor(this.viewModel, this.decay, this.onDismiss, this.onSave, this.title, this.description, this.onChange, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
