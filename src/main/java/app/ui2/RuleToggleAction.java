package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Rule;

/**
 * One toggle callback for a rule. The variant picks which coroutine receives the toggled value.
 */
public final class RuleToggleAction implements E6.c_2 {
    public final int variant;
    public final U6.c_2 scope;
    public final MainViewModel viewModel;
    public final Rule rule;

    public RuleToggleAction(U6.c_2 coroutineScope, MainViewModel mainViewModel, Rule rule, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.rule = rule;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The argument is unboxed as a Boolean, so a null or non-Boolean value throws before any
        // request is built.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Variant 0 builds a pause request and 1 a visibility change. Any other value falls
        // through to the pause coroutine.
        switch (i) {
            case 0:
                RulePauseRequest pauseRequest = new RulePauseRequest(this.rule, this.viewModel, null, booleanValue);
                P6.z_2.q(this.scope, null, pauseRequest, 3);
                return q6.z_2.a;
            case 1:
                SetRuleVisibility setVisibility = new SetRuleVisibility(this.rule, this.viewModel, null, booleanValue);
                P6.z_2.q(this.scope, null, setVisibility, 3);
                return q6.z_2.a;
            default:
                PauseRuleCoroutine pauseCoroutine = new PauseRuleCoroutine(this.rule, this.viewModel, null, booleanValue);
                P6.z_2.q(this.scope, null, pauseCoroutine, 3);
                return q6.z_2.a;
        }
    }
}
