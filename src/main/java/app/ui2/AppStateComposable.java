/*
 * Holds the arguments for SnackbarHost.showAppState so the call can be replayed whenever invoke
 * receives a composer. All eight constructor values are stored unchanged. invoke forwards them in
 * the same order, inserting the composer and the adjusted flags before extraFlags.
 */
package app.ui2;

import app.compose.Callback;
import app.core.Unit;
import app.functions.SuspendFunction2;
import app.runtime.Composer;
import app.runtime.ComposerUpdater;
import com.sybenix.app.data.AppState;

public final class AppStateComposable implements SuspendFunction2 {
    public final AppState appState;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final boolean visible;
    public final Callback onClick;
    public final int flags;
    public final int extraFlags;

    public AppStateComposable(
            AppState appState,
            String title,
            String subtitle,
            boolean enabled,
            boolean visible,
            Callback onClick,
            int flags,
            int extraFlags
    ) {
        this.appState = appState;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // Bit 0 is ORed into flags before updateChangedFlags, so flags of 4 becomes 5 first.
        // extraFlags passes through as is, and the changed argument is not read.
        int updatedFlags = ComposerUpdater.updateChangedFlags(flags | 1);
        AppState state = appState;
        String subtitleText = subtitle;
        Callback click = onClick;
        int extra = extraFlags;
        SnackbarHost.showAppState(state, title, subtitleText, enabled, visible, click, p, updatedFlags, extra);
        return Unit.INSTANCE;
    }
}
