/*
 * Zero-argument callback that moves a rule dialog one step. Kind 0 calls
 * RuleWidgets.showConfirmDialog with index minus one, and any other kind calls it with index plus
 * one.
 */
package app.ui2;

import actions.RuleWidgets;
import com.sybenix.app.data.Rule;
import app.main.MainViewModel;

import java.util.Map;

public final class RuleStepper implements E6.a {
    public final int kind;
    public final Rule rule;
    public final int index;
    public final Map map;
    public final int count;
    public final MainViewModel viewModel;
    public final MessageStrings handler;
    public final E6.c_2 onDone;

    /**
     * The last argument is the kind. The dialog later receives the rule's id, not the rule itself.
     */
    public RuleStepper(Rule rule, int index, Map map, int count, MainViewModel vm, MessageStrings strings, E6.c_2 onDone, int i) {
        this.kind = i;
        this.rule = rule;
        this.index = index;
        this.map = map;
        this.count = count;
        this.viewModel = vm;
        this.handler = strings;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // For example, index 3 passes 2 for kind 0 and 4 otherwise. Index 0 with kind 0
                // passes -1, because nothing here clamps the value.
                RuleWidgets.showConfirmDialog(this.map, this.count, this.viewModel, this.handler, this.onDone, this.rule.id, this.index - 1);
                return q6.z_2.a;
            default:
                RuleWidgets.showConfirmDialog(this.map, this.count, this.viewModel, this.handler, this.onDone, this.rule.id, this.index + 1);
                return q6.z_2.a;
        }
    }
}
