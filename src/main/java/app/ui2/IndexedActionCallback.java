/*
 * A no-argument callback that writes its fixed index into the shared MutableIntState. For example,
 * an instance built with index 3 sets the state to 3 on every call.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexedActionCallback implements Function0 {

    public final int mode;
    public final int index;
    public final MutableIntState state;

    public IndexedActionCallback(int index, MutableIntState state, int mode) {
        this.mode = mode;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same write, so mode does not affect the result.
        switch (mode) {
            case 0: {
                state.setIntValue(index);
                return Unit.INSTANCE;
            }
            default:
                state.setIntValue(index);
                return Unit.INSTANCE;
        }
    }
}
