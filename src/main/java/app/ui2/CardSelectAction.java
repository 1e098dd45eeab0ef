package app.ui2;

import com.sybenix.app.data.UserCard;

public final class CardSelectAction implements E6.a {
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
        switch (this.variant) {
            case 0:
                this.navigator.navigate.invoke(new UserProfile(this.card.username));
                return q6.z_2.a;
            case 1:
                this.navigator.navigate.invoke(new UserProfile(this.card.username));
                return q6.z_2.a;
            default:
                this.navigator.navigate.invoke(new UserProfile(this.card.username));
                return q6.z_2.a;
        }
    }
}
