/*
 * Small reset action that writes fixed values into two MutableStates, selected by kind. Each
 * branch writes the first state before the second. Kinds 0, 2 and 4 write the same false and true
 * pair. Kind 1 instead derives the second state's value from the list in the first.
 */
package app.ui2;

import app.call.TabLayouts;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.MutableState;
import com.sybenix.app.data.RuleDetail;

import java.util.ArrayList;
import java.util.List;

public final class StateResetTask implements Function0 {
    public final int kind;
    public final MutableState primaryState;
    public final MutableState secondaryState;

    public StateResetTask(MutableState primaryState, MutableState secondaryState, int kind) {
        this.kind = kind;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;
        MutableState second = secondaryState;
        MutableState first = primaryState;
        switch (kind) {
            case 0: {
                List reactionEmojis = StoryScreensKt.getReactionEmojis();
                first.setValue(false);
                second.setValue(true);
                return result;
            }
            case 1: {
                Iterable source = (List) first.getValue();
                // The initial capacity is the source's size when it is a collection, otherwise 10.
                // An empty source produces an empty list.
                ArrayList remapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                for (RuleDetail detail : (Iterable<RuleDetail>) source) {
                    // The first state must hold RuleDetail items. Ids are boxed in list order, so
                    // details with ids 3 and 8 give [3, 8].
                    remapped.add(Integer.valueOf(detail.getId()));
                }
                // toList makes a separate read-only copy, and that copy is what the second state
                // receives.
                second.setValue(CollectionsKt.toList(remapped));
                return result;
            }
            case 2: {
                first.setValue(false);
                second.setValue(true);
                return result;
            }
            case 3: {
                first.setValue(false);
                // Kind 3 clears the second state to null instead of setting it to true.
                second.setValue(null);
                return result;
            }
            case 4: {
                CompositionLocal listScreenDefaults = DecayScreensKt.getLocalAccent();
                first.setValue(false);
                second.setValue(true);
                return result;
            }
            case 5: {
                first.setValue(null);
                // Kind 5 nulls the first state but gives the second an empty list rather than
                // null.
                second.setValue(CollectionsKt.emptyList());
                return result;
            }
            default: {
                // Any kind outside 0..5 restores the default tab list and clears the second state.
                first.setValue(TabLayouts.INSTANCE.getDEFAULT_TABS());
                second.setValue(null);
                return result;
            }
        }
    }
}
