/*
 * Captures a conversation, its index, a view model, a state and a scope. When invoked, it launches
 * one coroutine in that scope and returns Unit without waiting for it. kind picks the work: 0
 * calls SubscriptionToggleKt.toggleSubscription directly from a lambda, 1 builds a
 * ConversationAutoFollowToggle and calls toggleAutoFollow, and any other value builds a
 * MuteConversationCoroutine.
 */
package app.ui2;

import com.sybenix.app.data.Conversation;
import app.main.MainViewModel;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ConversationOpener implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MainViewModel viewModel;
    public final int index;
    public final Conversation conversation;
    public final Object handler;
    public final MutableState state;

    /**
     * This constructor always sets kind 2, so only the mute branch runs and handler holds
     * AppStrings.
     */
    public ConversationOpener(int index, MutableState state, CoroutineScope scope, Conversation conversation, MainViewModel vm, AppStrings strings) {
        this.kind = 2;
        this.scope = scope;
        this.viewModel = vm;
        this.index = index;
        this.conversation = conversation;
        this.handler = strings;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 1 cast handler to MutableIntState, and kind 2 casts it to AppStrings;
                // the stored handler must match the kind.
                MutableIntState count = (MutableIntState) this.handler;
                // EmptyCoroutineContext adds nothing, so the job runs in the scope's own context
                // with default start. The lambda ignores its scope argument and hands its
                // continuation on.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> SubscriptionToggleKt.toggleSubscription(this.viewModel, this.index, this.conversation, this.state, count, c));
                return Unit.INSTANCE;
            }
            case 1: {
                // Unlike kind 0, the work here is a task object that is built first and then
                // launched.
                ConversationAutoFollowToggle task = new ConversationAutoFollowToggle(this.viewModel, this.index, this.conversation, this.state, (MutableIntState) this.handler);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> task.toggleAutoFollow(c));
                return Unit.INSTANCE;
            }
            default: {
                // Any kind other than 0 or 1 reaches this branch.
                MuteConversationCoroutine task = new MuteConversationCoroutine(this.viewModel, this.index, this.conversation, (AppStrings) this.handler, this.state);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> task.invoke(c));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Lets the caller choose kind. handler receives a MutableIntState, which is the type kinds 0
     * and 1 read back.
     */
    public ConversationOpener(CoroutineScope scope, MainViewModel viewModel, int index, Conversation conversation, MutableState callback, MutableIntState strings, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.index = index;
        this.conversation = conversation;
        this.state = callback;
        this.handler = strings;
    }
}
