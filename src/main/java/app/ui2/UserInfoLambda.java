/*
 * Re-invokes one of two ComponentsKtKt targets with a stored value and size. Case 0 treats value
 * as a String for InitialAvatar, and any other caseIndex treats it as a UserInfo for UserCard. The
 * Integer argument is type-checked and its value dropped. Both branches set bit 0 of changed
 * before updateChangedFlags.
 */
package app.ui2;

import com.sybenix.app.data.UserInfo;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

public final class UserInfoLambda implements Function2 {
    public final int caseIndex;
    /**
     * Must be a String for case 0 and a UserInfo otherwise, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object value;
    /**
     * Forwarded unchanged as the second argument of both targets.
     */
    public final float size;
    public final int changed;

    public UserInfoLambda(Object value, float size, int changed, int caseIndex) {
        this.caseIndex = caseIndex;
        this.value = value;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseIndex;
        // The Composer cast and the Integer check run before the switch, so they apply to both
        // branches.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                {
                    // For example, a stored changed of 2 becomes 3 here, and 3 stays 3.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ComponentsKtKt.InitialAvatar((String) this.value, this.size, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ComponentsKtKt.UserCard((UserInfo) this.value, this.size, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
