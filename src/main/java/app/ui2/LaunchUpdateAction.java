package app.ui2;

import com.sybenix.app.data.UserCard;

import app.main.MainViewModel;

/**
 * One action class with two behaviours chosen by variant. The constructor used decides what
 * payload holds: an E6.c_2 callback for variant 0, a UserCard for variant 1. The casts in invoke
 * rely on that pairing.
 */
public final class LaunchUpdateAction implements E6.a {
    public final int variant;
    public final P6.x scope;
    public final H0.c0_2 primaryState;
    public final MainViewModel viewModel;
    public final int index;
    public final Object payload;
    public final boolean enabled;
    public final H0.c0_2 secondaryState;

    public LaunchUpdateAction(P6.x scope, H0.c0_2 primaryState, MainViewModel viewModel, int index, UserCard card,
            boolean enabled, H0.c0_2 secondaryState) {
        variant = 1;
        this.scope = scope;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.index = index;
        payload = card;
        this.enabled = enabled;
        this.secondaryState = secondaryState;
    }

    /**
     * Variant 0. Scope arrives as U6.c_2 and is cast back to that type in invoke.
     */
    public LaunchUpdateAction(boolean enabled, U6.c_2 scope, H0.c0_2 primaryState, MainViewModel viewModel, int index,
            H0.c0_2 secondaryState, E6.c_2 callback) {
        variant = 0;
        this.enabled = enabled;
        this.scope = scope;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.index = index;
        this.secondaryState = secondaryState;
        payload = callback;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // When enabled is false, variant 0 does nothing and just returns.
                if (enabled) {
                    // primaryState is set to TRUE before the job is built. The same state object
                    // is then handed to the job.
                    primaryState.setValue(Boolean.TRUE);
                    E6.c_2 callback = (E6.c_2) payload;
                    EnableUpdateJob job = new EnableUpdateJob(viewModel, index, secondaryState, callback, primaryState, null);
                    P6.z_2.q((U6.c_2) scope, null, job, 3);
                }
                return q6.z_2.a;
            default:
                {
                    // Variant 1 clears primaryState to null whatever enabled is. The flag only
                    // reaches the job.
                    primaryState.setValue(null);
                    UserCard card = (UserCard) payload;
                    CardUpdateJob job = new CardUpdateJob(viewModel, index, card, enabled, secondaryState, null);
                    P6.z_2.q(scope, null, job, 3);
                    return q6.z_2.a;
                }
        }
    }
}
