package app.ui2;

import com.sybenix.app.data.Profile;
import app.main.MainViewModel;

/**
 * Variant 0 launches BlockUserCoroutine and any other value launches FollowProfileTask. Both get
 * the same view model, profile and states.
 */
public final class LaunchAction3 implements E6.a {
    public final U6.c_2 scope;
    public final int variant;
    public final MainViewModel viewModel;
    public final Profile profile;
    public final H0.c0_2 stateA;
    public final H0.g0_2 stateB;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Profile profile = this.profile;
                H0.c0_2 stateA = this.stateA;
                H0.g0_2 listStateHolder = this.stateB;
                // The launched job is not kept, so every invoke starts another independent
                // coroutine.
                P6.z_2.q(this.scope, null, new BlockUserCoroutine(this.viewModel, profile, stateA, listStateHolder, null), 3);
                return q6.z_2.a;
            default:
                Profile profile2 = this.profile;
                H0.c0_2 stateA2 = this.stateA;
                H0.g0_2 listStateHolder2 = this.stateB;
                P6.z_2.q(this.scope, null, new FollowProfileTask(this.viewModel, profile2, stateA2, listStateHolder2, null), 3);
                return q6.z_2.a;
        }
    }

    public LaunchAction3(U6.c_2 coroutineScope, MainViewModel mainViewModel, Profile profile, H0.c0_2 mutableState, H0.g0_2 listStateHolder, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.profile = profile;
        this.stateA = mutableState;
        this.stateB = listStateHolder;
    }
}
