/*
 * Turns a fixed kind number into one call on the captured ActionSet, so many buttons can share
 * this class. Most kinds pass either a route string or a Screen singleton to host.onPrimary, and
 * kind 12 alone calls host.onCancel instead.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps kind to a navigation target passed to host.onPrimary: a screen over the tabs, or the key of
 * a tab. Several kinds share a target: 0 and 3 Profile, 5 and 10 Rules, 7 and 15 Home (the profile
 * tab, where 13's archive of stories is too), 1 and 14 the settings.
 */
public final class ClickActionInvoker implements Function0 {

    public final int kind;
    public final ActionSet host;

    public ClickActionInvoker(ActionSet actionSet, int a) {
        super();
        kind = a;
        host = actionSet;
    }

    @Override
    public final Object invoke() {
        // Strings name tabs (profile, chats, rules) and Screen objects name screens; the same
        // callback accepts both types.
        switch (kind) {
            case 0:
                host.onPrimary.invoke("profile");
                break;
            case 1:
                host.onPrimary.invoke(Screen.Settings.INSTANCE);
                break;
            case 2:
                host.onPrimary.invoke("chats");
                break;
            case 3:
                host.onPrimary.invoke("profile");
                break;
            case 4:
                host.onPrimary.invoke(Screen.Friends.INSTANCE);
                break;
            case 5:
                host.onPrimary.invoke("rules");
                break;
            case 6:
                host.onPrimary.invoke(Screen.Search.INSTANCE);
                break;
            case 7:
                host.onPrimary.invoke("profile");
                break;
            case 8:
                host.onPrimary.invoke(Screen.Notifications.INSTANCE);
                break;
            case 9:
                host.onPrimary.invoke(Screen.Leaderboard.INSTANCE);
                break;
            case 10:
                host.onPrimary.invoke("rules");
                break;
            case 11:
                host.onPrimary.invoke(Screen.Help.INSTANCE);
                break;
            case 12:
                // The only kind that cancels rather than navigates; nothing is passed to the
                // callback.
                host.onCancel.invoke();
                break;
            case 13:
                host.onPrimary.invoke("profile");
                break;
            case 14:
                host.onPrimary.invoke(Screen.Settings.INSTANCE);
                break;
            case 15:
                host.onPrimary.invoke("profile");
                break;
            case 16:
                host.onPrimary.invoke(Screen.Account.INSTANCE);
                break;
            // Any kind outside 0 to 16, including negatives, falls back to the profile tab, so an
            // unknown kind still navigates somewhere.
            default:
                host.onPrimary.invoke("profile");
        }
        // Returns Unit whichever callback ran.
        return Unit.INSTANCE;
    }
}
