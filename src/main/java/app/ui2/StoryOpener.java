package app.ui2;

import com.sybenix.app.data.Conversation;
import com.sybenix.app.data.Highlight;
import com.sybenix.app.data.Story;
import app.main.MainViewModel;

import java.util.List;

/**
 * kind 0 starts ShareStoryTask with the selected list and conversation; kind 1 starts
 * AddToHighlightTask with a highlight and a story.
 */
public final class StoryOpener implements E6.a {
    public final int kind;
    public final U6.c_2 scope;
    public final MainViewModel viewModel;
    public final MessageStrings handler;
    public final Object items;
    public final Object target;
    public final Object callback;

    public StoryOpener(U6.c_2 scope, List selected, Conversation conversation, MainViewModel vm, MessageStrings strings, H0.c0_2 state) {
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
        // items, target and callback are cast back to the types the matching constructor stored;
        // any other pairing throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ShareStoryTask task = new ShareStoryTask((List) this.items, (Conversation) this.target, this.viewModel, this.handler, (H0.c0_2) this.callback, null);
                P6.z_2.q(this.scope, null, task, 3);
                return q6.z_2.a;
            }
            default: {
                AddToHighlightTask task = new AddToHighlightTask(this.viewModel, (Highlight) this.items, (Story) this.target, this.handler, (E6.a) this.callback, null);
                P6.z_2.q(this.scope, null, task, 3);
                return q6.z_2.a;
            }
        }
    }

    public StoryOpener(U6.c_2 scope, MainViewModel mainViewModel, Highlight highlight, Story story, MessageStrings strings, E6.a action0) {
        this.kind = 1;
        this.scope = scope;
        this.viewModel = mainViewModel;
        this.items = highlight;
        this.target = story;
        this.handler = strings;
        this.callback = action0;
    }
}
