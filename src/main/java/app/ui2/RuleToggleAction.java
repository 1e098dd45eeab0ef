/*
 * A one-argument callback that takes a Boolean and passes it, with the held rule, to a coroutine
 * launched in scope: variant 1 launches SetRuleVisibilityKt.setRuleVisibility, and every other
 * variant launches viewModel.setIdleEnabled.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Rule;

public final class RuleToggleAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MainViewModel viewModel;
    public final Rule rule;

    public RuleToggleAction(kotlinx.coroutines.CoroutineScope coroutineScope, MainViewModel mainViewModel, Rule rule, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.rule = rule;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // Unboxing happens before any launch, so a null or non-Boolean argument throws and nothing
        // is started.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                // launch returns at once, so invoke finishes before setIdleEnabled runs; the value
                // is captured at this point.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> viewModel.setIdleEnabled(rule, booleanValue, (kotlin.coroutines.Continuation) c));
                return kotlin.Unit.INSTANCE;
            case 1:
                // This call takes the Boolean before the rule, the reverse of setIdleEnabled's
                // order.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> SetRuleVisibilityKt.setRuleVisibility(viewModel, booleanValue, rule, c));
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> viewModel.setIdleEnabled(rule, booleanValue, (kotlin.coroutines.Continuation) c));
                return kotlin.Unit.INSTANCE;
        }
    }
}
