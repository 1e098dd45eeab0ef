/*
 * Writes one fixed value into a MutableState, chosen by caseIndex, so that many no-argument
 * callbacks can share one class. The values written are null, an empty list, true, false or a new
 * ValueHolder wrapping null. Any caseIndex outside 0 to 28 writes false through the default
 * branch. Each call returns Unit, and no branch reads the state before writing to it.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction2 implements Function0 {
    public final int caseIndex;
    /**
     * The state must accept the value its case writes; for example, a state holding a list is
     * paired with case 3 or 5, and a Boolean state with one of the true or false cases.
     */
    public final MutableState state;

    /**
     * Both the state and the case are fixed at construction, so each instance always performs the
     * same write.
     */
    public ResetStateAction2(MutableState mutableState, int i) {
        this.caseIndex = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // EmptyList.INSTANCE is a Kotlin singleton, so states set by cases 3 and 5 all hold the
        // same list object.
        EmptyList emptyList = EmptyList.INSTANCE;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Cases 0, 1, 2, 17 and 18 write null. Cases 3 and 5 write the empty list, and case 8
        // writes a new ValueHolder. Cases 4, 9, 10, 12, 20, 21, 22, 26, 27 and 28 write true, and
        // every other case writes false.
        switch (this.caseIndex) {
            case 0:
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(null);
                return unit;
            case 2:
                mutableState.setValue(null);
                return unit;
            case 3:
                mutableState.setValue(emptyList);
                return unit;
            case 4:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 5:
                mutableState.setValue(emptyList);
                return unit;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 8:
                // Each call allocates a fresh ValueHolder wrapping null, unlike the shared empty
                // list in cases 3 and 5.
                mutableState.setValue(new ValueHolder(null));
                return unit;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 14:
                // Reading the caption style initializes AppTextStyles before the write. The value
                // itself is not used.
                TextStyle textStyle = AppTextStyles.INSTANCE.getCaptionStyle();
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 17:
                mutableState.setValue(null);
                return unit;
            case 18:
                mutableState.setValue(null);
                return unit;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 20:
                // As in case 14, reading the settings rows only makes sure that their file is
                // initialized before the state is set.
                List list = SettingsRowsKt.getSettingsRows();
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 21:
                // Same steps as case 20: the settings rows are read first, then true is written.
                List list2 = SettingsRowsKt.getSettingsRows();
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 22:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 27:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 28:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            // Any caseIndex outside 0 to 28, negatives included, lands here and writes false.
            default:
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
