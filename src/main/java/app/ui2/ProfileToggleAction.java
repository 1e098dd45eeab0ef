/*
 * Click handler that navigates to a profile's follow list and does nothing when the profile is
 * locked. Kind 0 opens FollowList with true and any other kind with false; the username and locked
 * flag are read at click time.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.sybenix.app.data.Profile;

// Opens the follow list of a profile unless it is locked
public final class ProfileToggleAction implements Function0 {
    public final int kind;
    public final Profile profile;
    public final Navigator navigator;

    public ProfileToggleAction(Profile profile, Navigator navigator, int kind) {
        this.kind = kind;
        this.profile = profile;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            if (!this.profile.getLocked()) {
                this.navigator.getNavigate().invoke(new FollowList(this.profile.getUsername(), true));
            }
            return Unit.INSTANCE;
        } else {
            if (!this.profile.getLocked()) {
                this.navigator.getNavigate().invoke(new FollowList(this.profile.getUsername(), false));
            }
            return Unit.INSTANCE;
        }
    }
}
