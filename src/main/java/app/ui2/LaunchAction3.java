/*
 * Launches a job in the stored coroutine scope on invoke, with an empty extra context and the
 * default start. It returns Unit at once, without waiting for the job or keeping the Job that
 * launch returns.
 */
package app.ui2;

import com.sybenix.app.data.Profile;
import app.main.MainViewModel;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Variant 0 launches BlockUserJob (an unblock) and any other value launches FollowProfileTask. Both get
 * the same view model, profile and states.
 */
public final class LaunchAction3 implements Function0 {
    public final CoroutineScope scope;
    public final int variant;
    public final MainViewModel viewModel;
    public final Profile profile;
    public final MutableState stateA;
    public final MutableIntState stateB;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Profile profile = this.profile;
                MutableState stateA = this.stateA;
                MutableIntState listStateHolder = this.stateB;
                // A new job object is built on every invoke, so repeated calls each start a
                // separate coroutine. The lambda ignores its scope argument and only passes the
                // continuation to run.
                BlockUserJob job = new BlockUserJob(this.viewModel, profile, stateA, listStateHolder);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job.run(c));
                return Unit.INSTANCE;
            default:
                Profile profile2 = this.profile;
                MutableState stateA2 = this.stateA;
                MutableIntState listStateHolder2 = this.stateB;
                FollowProfileTask job2 = new FollowProfileTask(this.viewModel, profile2, stateA2, listStateHolder2);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job2.run(c));
                return Unit.INSTANCE;
        }
    }

    public LaunchAction3(CoroutineScope coroutineScope, MainViewModel mainViewModel, Profile profile, MutableState mutableState, MutableIntState listStateHolder, int i) {
        // Only 0 is matched; any other int, including negative values, selects FollowProfileTask.
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.profile = profile;
        this.stateA = mutableState;
        this.stateB = listStateHolder;
    }
}
