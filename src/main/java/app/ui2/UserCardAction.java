/*
 * Click handler that opens the captured user card's profile through the TabNavigator. Every kind
 * makes the same openProfile call with the same card.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.sybenix.app.data.UserCard;

// Navigate to UserProfile from UserCard
public final class UserCardAction implements Function0 {
    public final int kind;
    public final TabNavigator navigator;
    public final UserCard card;

    public UserCardAction(TabNavigator onSelect, UserCard card, int kind) {
        this.kind = kind;
        this.navigator = onSelect;
        this.card = card;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            this.navigator.openProfile(this.card);
            return Unit.INSTANCE;
        } else {
            this.navigator.openProfile(this.card);
            return Unit.INSTANCE;
        }
    }
}
