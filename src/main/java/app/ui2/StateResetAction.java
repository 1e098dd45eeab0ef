/*
 * Click handler bound to one MutableState that writes a value chosen by kind. Kind 0 flips the
 * current Boolean and kind 25 sets true. Most other kinds write false, null, an empty list, or a
 * Pair keyed acc or dec. Kinds 4 and 22 write false through ChatComposables2.setBooleanState, and
 * any kind outside 0 to 28 writes true the same way.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// Resets, toggles or sets a state holder depending on the kind
public final class StateResetAction implements Function0 {
    /**
     * Indexes the switch in invoke. Values 0 to 28 each have a case, and any other value,
     * including a negative one, takes the default.
     */
    public final int kind;
    public final MutableState state;

    public StateResetAction(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state must hold a Boolean: a null value throws on booleanValue and any other
                // type fails the cast. false becomes true and true becomes false.
                Boolean currentValue = (Boolean) this.state.getValue();
                Boolean newValue = !currentValue.booleanValue();
                this.state.setValue(newValue);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1, 3, 9, 10, 12, 14, 15, 17, 18, 21 and 23 all clear the state to null.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                // Kinds 2, 5 to 8, 11, 13, 20, 24 and 26 write Boolean.FALSE directly with
                // setValue.
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                // Kinds 4 and 22 route the false write through ChatComposables2.setBooleanState
                // instead of setValue.
                ChatComposables2.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 16:
                // Kinds 16 and 19 write an empty list rather than null.
                List requestValue = CollectionsKt.emptyList();
                this.state.setValue(requestValue);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 19:
                List requestValue2 = CollectionsKt.emptyList();
                this.state.setValue(requestValue2);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 22:
                ChatComposables2.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                Boolean trueValue = Boolean.TRUE;
                // Kind 25 is the only case that writes true with setValue.
                this.state.setValue(trueValue);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 27:
                // Kinds 27 and 28 write a new Pair on every call, keyed "acc" or "dec" with a
                // null value.
                Pair accValue = new Pair("acc", null);
                this.state.setValue(accValue);
                return Unit.INSTANCE;
            case 28:
                Pair decValue = new Pair("dec", null);
                this.state.setValue(decValue);
                return Unit.INSTANCE;
            default:
                // Any kind outside 0 to 28 writes true through setBooleanState.
                ChatComposables2.setBooleanState(this.state, true);
                return Unit.INSTANCE;
        }
    }
}
