/*
 * Toggles one rule's id in a selected-id set held in MutableState, writing back a set built by
 * SetsKt.minus or SetsKt.plus, or the unchanged set.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import com.sybenix.app.data.RuleDetail;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Set;

public final class RuleSelectionAction implements Function0 {

    public final boolean selected;
    public final RuleDetail detail;
    public final int limit;
    public final MutableState selection;

    public RuleSelectionAction(boolean isChecked, RuleDetail detail, int maxRules, MutableState selectionState) {
        super();
        selected = isChecked;
        this.detail = detail;
        limit = maxRules;
        selection = selectionState;
    }

    @Override
    public final Object invoke() {
        RuleDetail detail = this.detail;
        MutableState selection = this.selection;
        boolean selected = this.selected;
        // detail must be non-null, and the set is read at click time, not when the action was
        // built.
        int id = detail.getId();
        // A selected rule is removed; an unselected one is added only while fewer than 10 are chosen.
        selection.setValue(selected ? kotlin.collections.SetsKt.minus((Set) selection.getValue(), Integer.valueOf(id))
                : limit < 10 ? kotlin.collections.SetsKt.plus((Set) selection.getValue(), Integer.valueOf(id)) : (Set) selection.getValue());
        return Unit.INSTANCE;
    }
}
