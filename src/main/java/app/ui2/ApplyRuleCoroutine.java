/*
 * Coroutine body that clears a piece of Compose state and then navigates to the challenge detail
 * for a rule. invoke builds a fresh copy through create, bound to the given continuation, and runs
 * invokeSuspend once with the unit value. The body makes no suspending call, so the state reset
 * and the navigation both finish inside that single call.
 */
package app.ui2;

import com.sybenix.app.data.Rule;

public final class ApplyRuleCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Navigator sink;
    public final Rule rule;
    public final androidx.compose.runtime.MutableState state;

    public ApplyRuleCoroutine(Navigator sink, Rule rule, androidx.compose.runtime.MutableState state, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.sink = sink;
        this.rule = rule;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        Rule rule = this.rule;
        androidx.compose.runtime.MutableState state = this.state;
        return new ApplyRuleCoroutine(sink, rule, state, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume result holds a failure, so the state is cleared only on a
        // successful start.
        kotlin.ResultKt.throwOnFailure(result);
        // Clearing comes first, so the held value is already null by the time the navigation
        // callback runs.
        state.setValue(null);
        sink.getNavigate().invoke(new ChallengeDetailKey(rule.getChallengeId()));
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ApplyRuleCoroutine coroutine = (ApplyRuleCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
