/*
 * Toggle callback with two behaviours chosen by constructor overload. (onResult, enabled) sets
 * caseIndex 1 and calls onResult with the negated flag. (enabled, onResult) sets caseIndex 0 and
 * stores a pair of the flag and a ConvertingCallback in DefaultStateHolder.defaultState.
 */
package app.ui2;

import app.main.ConvertingCallback;

public final class ToggleResultAction implements E6.a {

    public final E6.c_2 onResult;
    public final boolean enabled;
    public final int caseIndex;

    public ToggleResultAction(E6.c_2 onResult, boolean enabled) {
        caseIndex = 1;
        this.onResult = onResult;
        this.enabled = enabled;
    }

    public ToggleResultAction(boolean enabled, E6.c_2 onResult) {
        caseIndex = 0;
        this.enabled = enabled;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        q6.z_2 unit = q6.z_2.a;
        E6.c_2 callback = this.onResult;
        boolean enabled = this.enabled;
        switch (caseIndex) {
            case 0:
                H0.j0_2 defaultState = DefaultStateHolder.defaultState;
                // The new pair replaces any earlier value in the shared state, so only the latest
                // request is held there.
                ConvertingCallback converter = new ConvertingCallback(callback, 9);
                Boolean boxed = enabled;
                q6.j pair = new q6.j(boxed, converter);
                DefaultStateHolder.defaultState.setValue(pair);
                return unit;
            default:
                callback.invoke(!enabled);
                return unit;
        }
    }
}
