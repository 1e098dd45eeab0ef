/*
 * Runs a wrapped action on invoke, after work on a shared state that depends on the variant.
 * Variants 0 and 1 first close the Q.D_2 held in the state, if any. Variants 2 and 3 first set the
 * state to false. Any other variant alternates: a call that finds the state false only sets it
 * true, and the next call resets it and runs the action.
 */
package app.ui2;

public final class DismissAction implements E6.a {
    public final E6.a action;
    public final int variant;
    public final H0.c0_2 state;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
            case 1:
                Q.D_2 releasable = (Q.D_2) this.state.getValue();
                // A null value skips close, but the action still runs.
                if (releasable != null) {
                    releasable.close();
                }
                this.action.invoke();
                return q6.z_2.a;
            case 2:
            case 3:
                this.state.setValue(false);
                this.action.invoke();
                return q6.z_2.a;
            default:
                // Needs confirming: the first call only arms, the second one runs the action
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.state.setValue(false);
                    this.action.invoke();
                } else {
                    this.state.setValue(true);
                }
                return q6.z_2.a;
        }
    }

    public DismissAction(E6.a action0, H0.c0_2 mutableState, int i) {
        this.variant = i;
        this.action = action0;
        this.state = mutableState;
    }
}
