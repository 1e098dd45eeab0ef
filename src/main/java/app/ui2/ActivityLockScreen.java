/*
 * Static helpers that turn an activity's show-when-locked and turn-screen-on settings on or off,
 * each with a single setter call on the given activity.
 */
package app.ui2;

import android.app.Activity;

public abstract class ActivityLockScreen
    {
    public static void showOverLockScreen( Activity activity ) {
        activity.setShowWhenLocked( true );
    }

    public static void turnScreenOn( Activity activity ) {
        activity.setTurnScreenOn( true );
    }

    public static void hideOverLockScreen( Activity activity ) {
        activity.setShowWhenLocked(false);
    }

    public static void turnScreenOff( Activity imp ) {
        imp.setTurnScreenOn( false);
    }
}
