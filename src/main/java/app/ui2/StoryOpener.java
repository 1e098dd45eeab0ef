/*
 * Captures the inputs for a story action and, when invoked, launches one coroutine in the stored
 * scope without waiting for it. items, target and callback are typed Object because they hold a
 * list, a Conversation and a MutableState for kind 0, but a Highlight, a Story and a Function0 for
 * kind 1. invoke casts them back according to kind.
 */
package app.ui2;

import com.sybenix.app.data.Conversation;
import com.sybenix.app.data.Highlight;
import com.sybenix.app.data.Story;
import app.main.MainViewModel;

import java.util.List;

/**
 * kind 0 starts ShareToConversationsJob with the selected list and conversation; kind 1 starts
 * AddToHighlightTask with a highlight and a story.
 */
public final class StoryOpener implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MainViewModel viewModel;
    public final AppStrings handler;
    public final Object items;
    public final Object target;
    public final Object callback;

    /**
     * This constructor fixes kind 0 and stores the share inputs.
     */
    public StoryOpener(kotlinx.coroutines.CoroutineScope scope, List selected, Conversation conversation, MainViewModel vm, AppStrings strings, androidx.compose.runtime.MutableState state) {
        this.kind = 0;
        this.scope = scope;
        this.items = selected;
        this.target = conversation;
        this.viewModel = vm;
        this.handler = strings;
        this.callback = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ShareToConversationsJob task = new ShareToConversationsJob((List) this.items, (Conversation) this.target, this.viewModel, this.handler, (androidx.compose.runtime.MutableState) this.callback);
                // The launch uses EmptyCoroutineContext and default start, so the job runs in the
                // scope's context and invoke returns Unit at once.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                return kotlin.Unit.INSTANCE;
            }
            // Every kind other than 0 lands here, and only the second constructor sets 1. The
            // casts match what that constructor stored.
            default: {
                AddToHighlightTask task = new AddToHighlightTask(this.viewModel, (Highlight) this.items, (Story) this.target, this.handler, (kotlin.jvm.functions.Function0) this.callback);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public StoryOpener(kotlinx.coroutines.CoroutineScope scope, MainViewModel mainViewModel, Highlight highlight, Story story, AppStrings strings, kotlin.jvm.functions.Function0 action0) {
        this.kind = 1;
        this.scope = scope;
        this.viewModel = mainViewModel;
        this.items = highlight;
        this.target = story;
        this.handler = strings;
        this.callback = action0;
    }
}
