package app.ui2;

import com.sybenix.app.data.Trigger;

/**
 * Both cases behave the same: refresh the timestamp, then move the cursor.
 */
public final class TriggerUpdateAction implements E6.a {

    public final Trigger trigger;
    public final int caseIndex;

    public TriggerUpdateAction(Trigger trigger, int caseIndex) {
        this.caseIndex = caseIndex;
        this.trigger = trigger;
    }

    @Override
    public final Object invoke() {
        q6.z_2 unit = q6.z_2.a;
        Trigger trigger = this.trigger;
        switch (caseIndex) {
            case 0:
                H0.j0_2 items = MediaSelection.items;
                // The timestamp is updated even when ruleId is null. The cursor then keeps its old
                // value.
                MediaSelection.lastUpdated = System.currentTimeMillis();
                Number ruleId = trigger.ruleId;
                if (ruleId != null) {
                    // intValue truncates non-integer numbers, so 3.9 becomes 3.
                    Integer integer = ruleId.intValue();
                    MediaSelection.cursor.setValue(integer);
                }
                break;
            default:
                H0.j0_2 items2 = MediaSelection.items;
                MediaSelection.lastUpdated = System.currentTimeMillis();
                Number ruleId2 = trigger.ruleId;
                if (ruleId2 != null) {
                    Integer integer = ruleId2.intValue();
                    MediaSelection.cursor.setValue(integer);
                }
                break;
        }
        return unit;
    }
}
