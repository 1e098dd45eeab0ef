package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.UserCard;

/**
 * Case 0 starts AcceptFollowRequestJob and every other index starts UnfollowJob. Both go to the
 * same scope with the same callback, card and state.
 */
public final class LoadUserCardAction implements E6.a {

    public final U6.c_2 scope;
    public final MainViewModel callback;
    public final UserCard userCard;
    public final H0.c0_2 state;
    public final int caseIndex;

    public LoadUserCardAction(U6.c_2 scope, MainViewModel callback, UserCard userCard, H0.c0_2 state, int caseIndex) {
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
                H0.c0_2 state = this.state;
                MainViewModel callback = this.callback;
                UserCard userCard = this.userCard;
                AcceptFollowRequestJob job = new AcceptFollowRequestJob(callback, userCard, state, null);
                // Each invoke builds a new job, so repeated taps start separate jobs.
                P6.z_2.q(scope, null, job, 3);
                return q6.z_2.a;
            default:
                H0.c0_2 state2 = this.state;
                MainViewModel callback2 = this.callback;
                UserCard userCard2 = this.userCard;
                UnfollowJob job2 = new UnfollowJob(callback2, userCard2, state2, null);
                P6.z_2.q(scope, null, job2, 3);
                return q6.z_2.a;
        }
    }
}
