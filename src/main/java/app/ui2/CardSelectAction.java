/*
 * A no-argument callback that opens the profile of the user on the held card: invoke wraps the
 * card's username in a new UserProfile, passes it to the function returned by the navigator's
 * getNavigate, and returns Kotlin's Unit.
 */
package app.ui2;

import com.sybenix.app.data.UserCard;

public final class CardSelectAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Navigator navigator;
    public final UserCard card;

    public CardSelectAction(Navigator navigator, UserCard userCard, int i) {
        this.variant = i;
        this.navigator = navigator;
        this.card = userCard;
    }

    @Override
    public final Object invoke() {
        // All three branches make the same navigation call, so any variant value gives the same
        // result.
        switch (this.variant) {
            case 0:
                this.navigator.getNavigate().invoke(new UserProfile(this.card.getUsername()));
                return kotlin.Unit.INSTANCE;
            case 1:
                this.navigator.getNavigate().invoke(new UserProfile(this.card.getUsername()));
                return kotlin.Unit.INSTANCE;
            default:
                this.navigator.getNavigate().invoke(new UserProfile(this.card.getUsername()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
