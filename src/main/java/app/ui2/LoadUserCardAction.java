/*
 * Action that launches one coroutine in the captured scope for a user card. With caseIndex 0 it
 * runs AcceptFollowRequestJobKt.acceptFollowRequest; otherwise it runs a new UnfollowJob. Both
 * paths pass the same view model, card and state, and invoke returns right after scheduling,
 * before the work completes.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.UserCard;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LoadUserCardAction implements kotlin.jvm.functions.Function0 {

    public final CoroutineScope scope;
    public final MainViewModel callback;
    public final UserCard userCard;
    public final MutableState state;
    public final int caseIndex;

    public LoadUserCardAction(CoroutineScope scope, MainViewModel callback, UserCard userCard, MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.scope = scope;
        this.callback = callback;
        this.userCard = userCard;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                MutableState state = this.state;
                MainViewModel callback = this.callback;
                UserCard userCard = this.userCard;
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> AcceptFollowRequestJobKt.acceptFollowRequest(callback, userCard, state, c));
                return Unit.INSTANCE;
            default:
                MutableState state2 = this.state;
                MainViewModel callback2 = this.callback;
                UserCard userCard2 = this.userCard;
                // A fresh UnfollowJob is created on every invocation, so each launch runs its own
                // job instance.
                UnfollowJob job2 = new UnfollowJob(callback2, userCard2, state2);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job2.run(c));
                return Unit.INSTANCE;
        }
    }
}
