/*
 * A no-argument callback that runs a wrapped action and then navigates to the card user's profile,
 * passing a UserProfile built from the card's username to the navigator's navigate function.
 */
package app.ui2;

import com.sybenix.app.data.UserCard;

public final class ChainedAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 before;
    public final Navigator navigator;
    public final UserCard card;

    public ChainedAction(kotlin.jvm.functions.Function0 action, Navigator navigator, UserCard userCard, int i) {
        this.variant = i;
        this.before = action;
        this.navigator = navigator;
        this.card = userCard;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // before runs first, so its effects are done before navigation starts; if it
                // throws, the navigation call is never reached.
                this.before.invoke();
                this.navigator.getNavigate().invoke(new UserProfile(this.card.getUsername()));
                return kotlin.Unit.INSTANCE;
            default:
                this.before.invoke();
                this.navigator.getNavigate().invoke(new UserProfile(this.card.getUsername()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
