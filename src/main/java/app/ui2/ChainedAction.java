package app.ui2;

import com.sybenix.app.data.UserCard;

public final class ChainedAction implements E6.a {
    public final int variant;
    public final E6.a before;
    public final Navigator navigator;
    public final UserCard card;

    public ChainedAction(E6.a action, Navigator navigator, UserCard userCard, int i) {
        this.variant = i;
        this.before = action;
        this.navigator = navigator;
        this.card = userCard;
    }

    /**
     * Before always runs first, so an exception from it stops the navigation. Both variants behave
     * identically.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The username is read when invoke runs, not when the action is constructed.
                this.before.invoke();
                this.navigator.navigate.invoke(new UserProfile(this.card.username));
                return q6.z_2.a;
            default:
                this.before.invoke();
                this.navigator.navigate.invoke(new UserProfile(this.card.username));
                return q6.z_2.a;
        }
    }
}
