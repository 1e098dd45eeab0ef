/*
 * Click action that passes either the whole user card or only its username to a single callback,
 * depending on kind.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.sybenix.app.data.UserCard;

/**
 * kind=0: invoke(card)
 * otherwise: invoke(card.username)
 */
public final class UserCardCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final UserCard card;

    public UserCardCallback(Function1 callback, UserCard card, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.card = card;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                callback.invoke(card);
                return Unit.INSTANCE;
            }
            default: {
                // The callback's argument type follows kind: a UserCard for 0, and the username
                // String for any other value, negative ones included.
                String username = card.getUsername();
                callback.invoke(username);
                return Unit.INSTANCE;
            }
        }
    }
}
