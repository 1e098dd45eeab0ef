/*
 * Stores the values for one of three actions and, on invoke, picks the behaviour from the variant
 * that each constructor fixes. Variant 0 hands a DecayFollowJob to P6.z_2.q. Variant 1 checks a
 * guard state and a six-digit code before handing off a ToggleCheckJob. Variant 2 arms on a first
 * call and hands off PostLowerSuspend on a later one. The three Object fields change type by
 * variant, and each cast in invoke matches what that variant's constructor stored.
 */
package app.ui2;

import com.sybenix.app.data.DecayDetail;
import app.main.MainViewModel;

import java.util.List;

public final class ActionHandler implements E6.a {
    public final int variant;

    /**
     * Holds MessageStrings for variant 0, the state whose Boolean value acts as a guard for
     * variant 1, and the state that records arming for variant 2.
     */
    public final Object stateA;

    /**
     * Holds a DecayDetail for variant 0, the state whose String value is checked for variant 1,
     * and the action passed on to PostLowerSuspend for variant 2.
     */
    public final Object stateB;

    /**
     * Holds an H0.g0_2 for variant 0, an ActionSet for variant 1 and a Long for variant 2.
     */
    public final Object detail;
    public final U6.c_2 scope;
    /**
     * Variants 0 and 1 forward this flag into their job; variant 2 does nothing at all when it is
     * false.
     */
    public final boolean flag;
    public final MainViewModel viewModel;

    @Override
    public final Object invoke() {
        // Every branch returns this same value.
        q6.z_2 unit = q6.z_2.a;
        switch (this.variant) {
            case 0:
                P6.z_2.q(this.scope, null, new DecayFollowJob(this.viewModel, (MessageStrings) this.stateA, this.flag, (DecayDetail) this.stateB, (H0.g0_2) this.detail, null), 3);
                return unit;
            case 1:
                H0.c0_2 mutableState = (H0.c0_2) this.stateA;
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    H0.c0_2 mutableState2 = (H0.c0_2) this.stateB;
                    // A value that fails isSixDigitCode leaves the guard untouched and launches
                    // nothing.
                    if (SettingsSwitches2.isSixDigitCode((String) mutableState2.getValue())) {
                        // The guard is set before the hand-off, so later invokes do nothing while
                        // it stays true; ToggleCheckJob receives both states.
                        mutableState.setValue(true);
                        P6.z_2.q(this.scope, null, new ToggleCheckJob(this.viewModel, this.flag, (ActionSet) this.detail, mutableState2, mutableState, null), 3);
                    }
                }
                return unit;
            default:
                if (this.flag) {
                    List sections = SuspendComposables.sections;
                    H0.c0_2 mutableState3 = (H0.c0_2) this.stateA;
                    // The first tap only arms the action; the second one launches it
                    if (!((Boolean) mutableState3.getValue()).booleanValue()) {
                        mutableState3.setValue(true);
                    } else {
                        // stateA is not cleared on this path, so once it is armed, every later
                        // invoke with flag set hands off another PostLowerSuspend.
                        P6.z_2.q(this.scope, null, new PostLowerSuspend(this.viewModel, (E6.a) this.stateB, (Long) this.detail, null), 3);
                    }
                }
                return unit;
        }
    }

    public ActionHandler(U6.c_2 coroutineScope, H0.c0_2 mutableState, H0.c0_2 mutableState2, MainViewModel mainViewModel, boolean z, ActionSet actionSet) {
        this.variant = 1;
        this.scope = coroutineScope;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.viewModel = mainViewModel;
        this.flag = z;
        this.detail = actionSet;
    }

    public ActionHandler(U6.c_2 coroutineScope, MainViewModel mainViewModel, MessageStrings messageStrings, boolean z, DecayDetail decayDetail, H0.g0_2 listStateHolder) {
        this.variant = 0;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.stateA = messageStrings;
        this.flag = z;
        this.stateB = decayDetail;
        this.detail = listStateHolder;
    }

    public ActionHandler(boolean z, U6.c_2 coroutineScope, H0.c0_2 mutableState, MainViewModel mainViewModel, E6.a action0, Long l) {
        this.variant = 2;
        this.flag = z;
        this.scope = coroutineScope;
        this.stateA = mutableState;
        this.viewModel = mainViewModel;
        this.stateB = action0;
        this.detail = l;
    }
}
