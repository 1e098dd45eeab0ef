package app.ui2;

/**
 * Holds one StateResetAction2 reference, fixed at construction.
 */
public final class StateHolder2 {
    public final StateResetAction2 state;

    public StateHolder2(StateResetAction2 stateResetAction2) {
        this.state = stateResetAction2;
    }
}
