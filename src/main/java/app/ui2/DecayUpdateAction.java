package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Decay;

/**
 * Calls DecayEditor with the values captured at construction. Every field must therefore still
 * hold what the editor expects each time this runs.
 */
public final class DecayUpdateAction implements E6.e_2 {
    public final MainViewModel viewModel;
    public final Decay decay;
    public final E6.a onDismiss;
    public final E6.e_2 onSave;
    public final String title;
    public final String description;
    public final E6.c_2 onChange;
    public final int changed;
    public final int defaults;

    public DecayUpdateAction(MainViewModel mainViewModel, Decay decay, E6.a action, E6.e_2 callback, String str, String str2, E6.c_2 onChange, int i, int i2) {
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
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is always set on the stored changed value before it is passed on. Defaults is
        // forwarded unmodified.
        int flags = H0.d_2.b0(this.changed | 1);
        ListScreens.DecayEditor(this.viewModel, this.decay, this.onDismiss, this.onSave, this.title, this.description, this.onChange, composer, flags, this.defaults);
        return q6.z_2.a;
    }
}
