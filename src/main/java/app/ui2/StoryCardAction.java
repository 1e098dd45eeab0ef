package app.ui2;

import app.main.MainViewModel;
import com.sybenix.app.data.Story;
import com.sybenix.app.data.UserCard;

/**
 * Both cases submit the same comment. The text is read from state at invoke time, so it reflects
 * the latest input rather than the value at construction.
 */
public final class StoryCardAction implements E6.a {

    public final H0.c0_2 state;
    public final P6.x scope;
    public final MainViewModel onUpdate;
    public final MessageStrings repository;
    public final Story story;
    public final UserCard userCard;
    public final H0.c0_2 titleState;
    public final int caseIndex;

    public StoryCardAction(H0.c0_2 state, P6.x scope, MainViewModel onUpdate, MessageStrings repository, Story story, UserCard userCard, H0.c0_2 titleState, int caseIndex) {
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
                H0.c0_2 state = this.state;
                String value = (String) state.getValue();
                MessageStrings repository = this.repository;
                Story story = this.story;
                UserCard userCard = this.userCard;
                // All target data is passed through: both states, scope, story, card, callback and
                // repository.
                StoryScreens.submitComment(state, titleState, scope, story, userCard, value, onUpdate, repository);
                return q6.z_2.a;
            default:
                H0.c0_2 state2 = this.state;
                String value2 = (String) state2.getValue();
                MessageStrings repository2 = this.repository;
                Story story2 = this.story;
                UserCard userCard2 = this.userCard;
                StoryScreens.submitComment(state2, titleState, scope, story2, userCard2, value2, onUpdate, repository2);
                return q6.z_2.a;
        }
    }
}
