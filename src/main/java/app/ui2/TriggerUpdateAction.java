/*
 * Action that records the current time in MediaSelection and, when the trigger has a rule id,
 * writes that id as an Integer into MediaSelection's cursor state. Both caseIndex branches do the
 * same work.
 */
package app.ui2;

import com.sybenix.app.data.Trigger;

public final class TriggerUpdateAction implements kotlin.jvm.functions.Function0 {

    public final Trigger trigger;
    public final int caseIndex;

    public TriggerUpdateAction(Trigger trigger, int caseIndex) {
        this.caseIndex = caseIndex;
        this.trigger = trigger;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Trigger trigger = this.trigger;
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.MutableState items = MediaSelection.INSTANCE.getItems();
                // lastUpdated is set even when ruleId is null, so the timestamp advances on every
                // invocation while the cursor keeps its old value.
                MediaSelection.INSTANCE.setLastUpdated(System.currentTimeMillis());
                Number ruleId = trigger.getRuleId();
                if (ruleId != null) {
                    // intValue truncates a non-integer Number; e.g. 3.9 becomes 3.
                    Integer integer = ruleId.intValue();
                    MediaSelection.INSTANCE.getCursor().setValue(integer);
                }
                break;
            default:
                androidx.compose.runtime.MutableState items2 = MediaSelection.INSTANCE.getItems();
                MediaSelection.INSTANCE.setLastUpdated(System.currentTimeMillis());
                Number ruleId2 = trigger.getRuleId();
                if (ruleId2 != null) {
                    Integer integer = ruleId2.intValue();
                    MediaSelection.INSTANCE.getCursor().setValue(integer);
                }
                break;
        }
        return unit;
    }
}
