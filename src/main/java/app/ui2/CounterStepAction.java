/*
 * Steps a captured MutableIntState by one on each call, with kind choosing the rule. Kinds 0 and 1
 * keep the value inside 7 to 90, kind 3 routes the new value through
 * CommonUtilsKt.setSelectedIndex, and the other kinds increment without a limit.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import app.ui3.CommonUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterStepAction implements Function0 {

    public final int kind;
    public final MutableIntState state;

    public CounterStepAction(MutableIntState mutableIntState, int var2) {
        super();
        kind = var2;
        state = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Decrements, not below 7.
                MutableIntState state = this.state;
                int value = state.getIntValue() - 1;
                // From 7 the step gives 6, which is raised back to 7; a value already below 7,
                // such as 3, jumps to 7.
                state.setIntValue(value < 7 ? 7 : value);
                return Unit.INSTANCE;
            }
            case 1: {
                // Increments, not above 90.
                MutableIntState state = this.state;
                int value = state.getIntValue() + 1;
                // From 90 the step gives 91, which is lowered back to 90.
                state.setIntValue(value > 90 ? 90 : value);
                return Unit.INSTANCE;
            }
            case 2: {
                MutableIntState state = this.state;
                state.setIntValue(state.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            case 3: {
                MutableIntState state = this.state;
                CommonUtilsKt.setSelectedIndex(state, state.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            default: {
                MutableIntState state = this.state;
                state.setIntValue(state.getIntValue() + 1);
                return Unit.INSTANCE;
            }
        }
    }
}
