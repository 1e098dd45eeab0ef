/*
 * Reacts to lifecycle events of a LifecycleActivity; the int type fixed at construction selects
 * one of two behaviours. One cancels pending input events on the decor view at stop; the other
 * releases the activity's context, view models and draw listener at destroy.
 */
package app.back;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    /**
     * Selector read in onStateChanged: 0 picks the stop branch, every other value picks the
     * destroy branch.
     */
    public final int type;
    public final LifecycleActivity activity;

    public ActivityLifecycleObserver(LifecycleActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Type 0 cancels pending input on stop; any other type cleans up the activity on destroy.
        switch (this.type) {
            case 0:
                Activity activity = this.activity;
                // Events other than ON_STOP fall through to return, so this branch does nothing
                // for them.
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null rather than creating a decor view that does
                        // not exist yet.
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                LifecycleActivity lifecycleActivity = this.activity;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Clears the context kept by the holder so it no longer refers to this
                    // destroyed activity.
                    lifecycleActivity.contextHolder.context = null;
                    // During a configuration change the store is kept so view models survive into
                    // the recreated activity.
                    if (!lifecycleActivity.isChangingConfigurations()) {
                        lifecycleActivity.getViewModelStore().clear();
                    }
                    // The listener is removed both as a posted runnable and as a draw listener, so
                    // neither path can call it after destroy.
                    ContentDrawListener contentDrawListener = lifecycleActivity.contentDrawListener;
                    contentDrawListener.activity.getWindow().getDecorView().removeCallbacks(contentDrawListener);
                    contentDrawListener.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(contentDrawListener);
                    return;
                }
                return;
        }
    }
}
