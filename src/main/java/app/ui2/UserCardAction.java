package app.ui2;

import app.core.Unit;
import app.functions.Action0;

import com.sybenix.app.data.UserCard;

// Navigate to UserProfile from UserCard
public final class UserCardAction implements Action0 {
    public final int kind;
    public final Navigator navigator;
    public final UserCard card;

    public UserCardAction(Navigator onSelect, UserCard card, int kind) {
        this.kind = kind;
        this.navigator = onSelect;
        this.card = card;
    }

    @Override
    public final Object invoke() {
        // Both kinds open the same UserProfile for the card's username, so kind does not change
        // the result.
        if (this.kind == 0) {
            this.navigator.onNavigate.invoke(new UserProfile(this.card.username));
            return Unit.INSTANCE;
        } else {
            this.navigator.onNavigate.invoke(new UserProfile(this.card.username));
            return Unit.INSTANCE;
        }
    }
}
