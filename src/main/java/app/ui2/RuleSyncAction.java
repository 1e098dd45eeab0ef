package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.main.MainViewModel;
import com.sybenix.app.data.Rule;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launches CopyRuleToConversation in scope for one rule; every invocation starts another task.
 */
public final class RuleSyncAction implements Function0 {

    public final CoroutineScope scope;
    public final MainViewModel repository;
    public final int index;
    public final MessageStrings strings;
    public final Rule rule;
    public final MutableState state;
    public final MutableIntState counter;

    public RuleSyncAction(CoroutineScope coroutineScope, MainViewModel repository, int conversationId, MessageStrings localizedStrings, Rule rule, MutableState mutableStateOf, MutableIntState mutableIntState) {
        super();
        scope = coroutineScope;
        this.repository = repository;
        // index holds the conversation id given to the constructor and becomes the task's second
        // argument.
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
        // state and counter are handed to the task; the task's last argument is null.
        CopyRuleToConversation task = new CopyRuleToConversation(repository, index, strings, rule, state, counter, null);
        P6.z_2.q(scope, null, task, 3);
        return Unit.INSTANCE;
    }
}
