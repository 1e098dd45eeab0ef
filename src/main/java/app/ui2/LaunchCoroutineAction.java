/*
 * Click action that starts a LoadVisibilityRulesCoroutine in the captured scope with the items
 * list, repository, state and view model. caseIndex chooses the boolean flag given to that
 * coroutine: true for 0 and false for any other value. The launch uses the default start mode and
 * an empty extra context, so the job takes its context from the scope. invoke returns as soon as
 * the job is scheduled, not when it finishes.
 */
package app.ui2;

import app.main.MainViewModel;

import java.util.ArrayList;

public final class LaunchCoroutineAction implements kotlin.jvm.functions.Function0 {

    public final MainViewModel onSuccess;
    public final AppStrings repository;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState state;
    public final ArrayList items;
    /**
     * 0 sends true to the coroutine; anything else sends false.
     */
    public final int caseIndex;

    public LaunchCoroutineAction(ArrayList items, kotlinx.coroutines.CoroutineScope scope, MainViewModel onSuccess, AppStrings repository, androidx.compose.runtime.MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.scope = scope;
        this.onSuccess = onSuccess;
        this.repository = repository;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                AppStrings repository = this.repository;
                androidx.compose.runtime.MutableState state = this.state;
                ArrayList list = this.items;
                // A new coroutine object is built on each invocation, so repeated clicks start
                // independent jobs that share the same items list and state.
                LoadVisibilityRulesCoroutine coroutine = new LoadVisibilityRulesCoroutine(onSuccess, true, list, repository, state);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> coroutine.run(c));
                break;
            default:
                AppStrings repository2 = this.repository;
                androidx.compose.runtime.MutableState state2 = this.state;
                ArrayList list2 = this.items;
                LoadVisibilityRulesCoroutine coroutine2 = new LoadVisibilityRulesCoroutine(onSuccess, false, list2, repository2, state2);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> coroutine2.run(c));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
