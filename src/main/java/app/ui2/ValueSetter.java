/*
 * On invoke, writes the rule's id into a state. Variant 0 replaces the state's value with the id.
 * Any other variant stores a new set made of the current Set plus the id.
 */
package app.ui2;

import com.sybenix.app.data.RuleDetail;

import java.util.Set;

public final class ValueSetter implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final RuleDetail detail;
    public final androidx.compose.runtime.MutableState state;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setValue(this.detail.getId());
                return kotlin.Unit.INSTANCE;
            default:
                // SetsKt.plus returns a new set and does not change the old one. Adding an id that
                // is already present leaves the contents the same, so repeated calls add nothing
                // more.
                this.state.setValue(kotlin.collections.SetsKt.plus((Set) this.state.getValue(), this.detail.getId()));
                return kotlin.Unit.INSTANCE;
        }
    }

    public ValueSetter(RuleDetail ruleDetail, androidx.compose.runtime.MutableState mutableState, int i) {
        this.variant = i;
        this.detail = ruleDetail;
        this.state = mutableState;
    }
}
