package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps kind to a navigation target passed to host.onPrimary. Several kinds share a target: 0 and 3
 * Profile, 5 and 10 Rules, 7 and 15 Home.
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
        switch (kind) {
            case 0:
                host.onPrimary.invoke(ProfileRoute.INSTANCE);
                break;
            case 1:
                host.onPrimary.invoke(SettingsRoute.INSTANCE);
                break;
            case 2:
                host.onPrimary.invoke(NewChatRoute.INSTANCE);
                break;
            case 3:
                host.onPrimary.invoke(ProfileRoute.INSTANCE);
                break;
            case 4:
                host.onPrimary.invoke(ContactsRoute.INSTANCE);
                break;
            case 5:
                host.onPrimary.invoke(RulesRoute.INSTANCE);
                break;
            case 6:
                host.onPrimary.invoke(SearchRoute.INSTANCE);
                break;
            case 7:
                host.onPrimary.invoke(HomeRoute.INSTANCE);
                break;
            case 8:
                host.onPrimary.invoke(NotificationsRoute.INSTANCE);
                break;
            case 9:
                // Kinds 9 and 14 build a new route object on each click; the others reuse shared
                // instances.
                host.onPrimary.invoke(new ComposeRoute());
                break;
            case 10:
                host.onPrimary.invoke(RulesRoute.INSTANCE);
                break;
            case 11:
                host.onPrimary.invoke(AboutRoute.INSTANCE);
                break;
            case 12:
                // Only kind 12 calls onCancel instead of navigating.
                host.onCancel.invoke();
                break;
            case 13:
                host.onPrimary.invoke(ArchiveRoute.INSTANCE);
                break;
            case 14:
                host.onPrimary.invoke(new MainRoute(null));
                break;
            case 15:
                host.onPrimary.invoke(HomeRoute.INSTANCE);
                break;
            case 16:
                host.onPrimary.invoke(AccountRoute.INSTANCE);
                break;
            default:
                // Any kind above 16 or below 0 lands on Home.
                host.onPrimary.invoke(HomeRoute.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
