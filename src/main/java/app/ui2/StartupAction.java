package app.ui2;

import android.content.Context;
import app.main.MainViewModel;

/**
 * Zero-argument callback that forwards every captured value to sendCodeIfReady each time it is
 * invoked.
 */
public final class StartupAction implements E6.a {
    public final int variant;
    public final U6.c_2 scope;
    public final H0.c0_2 firstState;
    public final H0.c0_2 secondState;
    public final Navigator navigator;
    public final MainViewModel viewModel;
    public final MessageStrings strings;
    public final Context context;

    public StartupAction(U6.c_2 coroutineScope, H0.c0_2 firstState, H0.c0_2 secondState, Navigator navigator, MainViewModel mainViewModel, MessageStrings messageStrings, Context context, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.navigator = navigator;
        this.viewModel = mainViewModel;
        this.strings = messageStrings;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Both variants make the identical call, so the variant passed to the constructor has no
        // effect on what runs.
        switch (this.variant) {
            case 0:
                ChatScreenKt.sendCodeIfReady(this.scope, this.firstState, this.secondState, this.navigator, this.viewModel, this.strings, this.context);
                return q6.z_2.a;
            default:
                ChatScreenKt.sendCodeIfReady(this.scope, this.firstState, this.secondState, this.navigator, this.viewModel, this.strings, this.context);
                return q6.z_2.a;
        }
    }
}
