package app.ui2;

/**
 * Holds one ResetStateAction2 reference, fixed at construction.
 */
public final class StateHolder2 {
    public final ResetStateAction2 state;

    public StateHolder2(ResetStateAction2 stateResetAction2) {
        this.state = stateResetAction2;
    }
}
