package app.ui2;

import com.sybenix.app.data.RuleDetail;

import java.util.Set;

/**
 * Variant 0 stores the rule's id as the state value. Any other variant expects the state to hold a
 * Set and replaces it with h0 of that set and the id.
 */
public final class ValueSetter implements E6.a {
    public final int variant;
    public final RuleDetail detail;
    public final H0.c0_2 state;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setValue(this.detail.id);
                return q6.z_2.a;
            default:
                // Throws ClassCastException if the state holds anything other than a Set.
                this.state.setValue(r6.C_2.h0((Set) this.state.getValue(), this.detail.id));
                return q6.z_2.a;
        }
    }

    public ValueSetter(RuleDetail ruleDetail, H0.c0_2 mutableState, int i) {
        this.variant = i;
        this.detail = ruleDetail;
        this.state = mutableState;
    }
}
