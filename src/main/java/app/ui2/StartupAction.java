/*
 * A no-argument callback that calls RecoveryPhraseScreenKt.sendCodeIfReady with the captured
 * scope, both states, tab navigator, view model, strings and context; both switch branches make
 * the same call, so the variant does not change the effect.
 */
package app.ui2;

import android.content.Context;
import app.main.MainViewModel;

public final class StartupAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;
    public final TabNavigator navigator;
    public final MainViewModel viewModel;
    public final AppStrings strings;
    public final Context context;

    /**
     * firstState and secondState are forwarded in this same order, so swapping the constructor
     * arguments swaps what sendCodeIfReady receives; messageStrings becomes strings.
     */
    public StartupAction(kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, TabNavigator navigator, MainViewModel mainViewModel, AppStrings messageStrings, Context context, int i) {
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
        switch (this.variant) {
            case 0:
                // The captured Context is kept for the life of this callback and passed on each
                // time it runs.
                RecoveryPhraseScreenKt.sendCodeIfReady(this.scope, this.firstState, this.secondState, this.navigator, this.viewModel, this.strings, this.context);
                return kotlin.Unit.INSTANCE;
            default:
                RecoveryPhraseScreenKt.sendCodeIfReady(this.scope, this.firstState, this.secondState, this.navigator, this.viewModel, this.strings, this.context);
                return kotlin.Unit.INSTANCE;
        }
    }
}
