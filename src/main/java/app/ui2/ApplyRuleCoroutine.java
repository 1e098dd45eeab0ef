package app.ui2;

import com.sybenix.app.data.Rule;

public final class ApplyRuleCoroutine extends w6.i_2 implements E6.e_2 {

    public final ActionSet sink;
    public final Rule rule;
    public final H0.c0_2 state;

    public ApplyRuleCoroutine(ActionSet sink, Rule rule, H0.c0_2 state, u6.d_2 completion) {
        super(2, completion);
        this.sink = sink;
        this.rule = rule;
        this.state = state;
    }

    @Override
    public final u6.d_2 e(Object value, u6.d_2 completion) {
        Rule rule = this.rule;
        H0.c0_2 state = this.state;
        return new ApplyRuleCoroutine(sink, rule, state, completion);
    }

    @Override
    public final Object g(Object result) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(result);
        // State is cleared before onPrimary runs, so the handler already sees it as null.
        state.setValue(null);
        // The detail key is built from rule.challengeId at run time, not at construction.
        sink.onPrimary.invoke(new ChallengeDetailKey(rule.challengeId));
        return q6.z_2.a;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ApplyRuleCoroutine coroutine = (ApplyRuleCoroutine) e((P6.x) scope, (u6.d_2) completion);
        q6.z_2 unit = q6.z_2.a;
        coroutine.g(unit);
        return unit;
    }
}
