package app.ui2;

import app.main.MainViewModel;

import java.util.ArrayList;

/**
 * The boolean given to LoadVisibilityRulesCoroutine depends on caseIndex. It is true only for case
 * 0, and every other index gives false.
 */
public final class LaunchCoroutineAction implements E6.a {

    public final MainViewModel onSuccess;
    public final MessageStrings repository;
    public final P6.x scope;
    public final H0.c0_2 state;
    public final ArrayList items;
    public final int caseIndex;

    public LaunchCoroutineAction(ArrayList items, P6.x scope, MainViewModel onSuccess, MessageStrings repository, H0.c0_2 state, int caseIndex) {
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
                MessageStrings repository = this.repository;
                H0.c0_2 state = this.state;
                ArrayList list = this.items;
                // A fresh coroutine is built on each invoke, so the list and state are read from
                // the fields at call time.
                LoadVisibilityRulesCoroutine coroutine = new LoadVisibilityRulesCoroutine(onSuccess, true, list, repository, state, null);
                P6.z_2.q(scope, null, coroutine, 3);
                break;
            default:
                MessageStrings repository2 = this.repository;
                H0.c0_2 state2 = this.state;
                ArrayList list2 = this.items;
                LoadVisibilityRulesCoroutine coroutine2 = new LoadVisibilityRulesCoroutine(onSuccess, false, list2, repository2, state2, null);
                P6.z_2.q(scope, null, coroutine2, 3);
                break;
        }
        return q6.z_2.a;
    }
}
