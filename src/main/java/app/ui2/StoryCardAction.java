/*
 * Action that submits a comment on a story. It reads the current text from state and passes it to
 * StoryScreensKt.submitComment, together with both states, the scope, story, user card, view model
 * and repository. Both caseIndex branches make the identical call, so the index has no effect on
 * behaviour.
 */
package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Story;
import com.sybenix.app.data.UserCard;

public final class StoryCardAction implements kotlin.jvm.functions.Function0 {

    /**
     * Holds the comment text; it is read as a String, so a non-String value throws
     * ClassCastException when invoke runs.
     */
    public final androidx.compose.runtime.MutableState state;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MainViewModel onUpdate;
    public final AppStrings repository;
    public final Story story;
    public final UserCard userCard;
    public final androidx.compose.runtime.MutableState titleState;
    public final int caseIndex;

    public StoryCardAction(androidx.compose.runtime.MutableState state, kotlinx.coroutines.CoroutineScope scope, MainViewModel onUpdate, AppStrings repository, Story story, UserCard userCard, androidx.compose.runtime.MutableState titleState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.scope = scope;
        this.onUpdate = onUpdate;
        this.repository = repository;
        this.story = story;
        this.userCard = userCard;
        this.titleState = titleState;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.MutableState state = this.state;
                // The value is read here, before submitComment runs, so submitComment receives the
                // text as it stood at the click even though it also gets the state itself.
                String value = (String) state.getValue();
                AppStrings repository = this.repository;
                Story story = this.story;
                UserCard userCard = this.userCard;
                StoryScreensKt.submitComment(state, titleState, scope, story, userCard, value, onUpdate, repository);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableState state2 = this.state;
                String value2 = (String) state2.getValue();
                AppStrings repository2 = this.repository;
                Story story2 = this.story;
                UserCard userCard2 = this.userCard;
                StoryScreensKt.submitComment(state2, titleState, scope, story2, userCard2, value2, onUpdate, repository2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
