package app.ui2;

import app.core.Unit;
import app.functions.Action0;

import com.sybenix.app.data.Profile;

// Opens the follow list of a profile unless it is locked
public final class ProfileToggleAction implements Action0 {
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
        // Kind 0 opens the list with true and any other kind with false. A locked profile does
        // nothing for either kind.
        if (this.kind == 0) {
            if (!this.profile.isLocked) {
                this.navigator.onNavigate.invoke(new FollowList(this.profile.username, true));
            }
            return Unit.INSTANCE;
        } else {
            if (!this.profile.isLocked) {
                this.navigator.onNavigate.invoke(new FollowList(this.profile.username, false));
            }
            return Unit.INSTANCE;
        }
    }
}
