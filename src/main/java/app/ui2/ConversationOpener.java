package app.ui2;

import com.sybenix.app.data.Conversation;
import app.main.MainViewModel;

public final class ConversationOpener implements E6.a {
    public final int kind;
    public final P6.x scope;
    public final MainViewModel viewModel;
    public final int index;
    public final Conversation conversation;
    public final Object handler;
    public final H0.c0_2 state;

    /**
     * This constructor always sets kind 2, so only the mute branch runs and handler holds
     * MessageStrings.
     */
    public ConversationOpener(int index, H0.c0_2 state, P6.x scope, Conversation conversation, MainViewModel vm, MessageStrings strings) {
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
                // Kinds 0 and 1 cast handler to H0.g0_2, and kind 2 casts it to MessageStrings;
                // the stored handler must match the kind.
                ConversationLoadTask task = new ConversationLoadTask(this.viewModel, this.index, this.conversation, this.state, (H0.g0_2) this.handler, null);
                P6.z_2.q(this.scope, null, task, 3);
                return q6.z_2.a;
            }
            case 1: {
                ConversationShareTask task = new ConversationShareTask(this.viewModel, this.index, this.conversation, this.state, (H0.g0_2) this.handler, null);
                P6.z_2.q(this.scope, null, task, 3);
                return q6.z_2.a;
            }
            default: {
                ConversationMuteTask task = new ConversationMuteTask(this.viewModel, this.index, this.conversation, (MessageStrings) this.handler, this.state, null);
                P6.z_2.q(this.scope, null, task, 3);
                return q6.z_2.a;
            }
        }
    }

    public ConversationOpener(P6.x scope, MainViewModel viewModel, int index, Conversation conversation, H0.c0_2 callback, H0.g0_2 strings, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.index = index;
        this.conversation = conversation;
        this.state = callback;
        this.handler = strings;
    }
}
