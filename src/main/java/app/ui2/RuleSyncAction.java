/*
 * On each call, starts a coroutine in the captured scope that runs
 * CopyRuleToConversationKt.copyRuleToConversation with the captured view model, conversation id,
 * strings, rule and two states, then returns without waiting.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.main.MainViewModel;
import com.sybenix.app.data.Rule;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RuleSyncAction implements Function0 {

    public final CoroutineScope scope;
    public final MainViewModel repository;
    public final int index;
    public final AppStrings strings;
    public final Rule rule;
    public final MutableState state;
    public final MutableIntState counter;

    public RuleSyncAction(CoroutineScope coroutineScope, MainViewModel repository, int conversationId, AppStrings localizedStrings, Rule rule, MutableState mutableStateOf, MutableIntState mutableIntState) {
        super();
        scope = coroutineScope;
        this.repository = repository;
        // index holds the conversationId argument and is passed second to the copy.
        index = conversationId;
        strings = localizedStrings;
        this.rule = rule;
        state = mutableStateOf;
        counter = mutableIntState;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;
        MutableIntState counter = this.counter;
        // state and counter are handed to the task.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> CopyRuleToConversationKt.copyRuleToConversation(repository, index, strings, rule, state, counter, c));
        return Unit.INSTANCE;
    }
}
