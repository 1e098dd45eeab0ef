/*
 * Deferred call to CallScreenKtKt.renderVideoTrack with a WebRTC video track and its display
 * options, replayed when invoke receives a composer. Every stored value is forwarded unchanged
 * except flags.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import org.webrtc.VideoTrack;

public final class VideoTrackComposable implements Function2 {
    public final VideoTrack track;
    public final boolean mirrored;
    public final Modifier modifierState;
    public final boolean enabled;
    public final int flags;
    public final int extraFlags;

    public VideoTrackComposable(
            VideoTrack track,
            boolean mirrored,
            Modifier modifierState,
            boolean enabled,
            int flags,
            int extraFlags
    ) {
        this.track = track;
        this.mirrored = mirrored;
        this.modifierState = modifierState;
        this.enabled = enabled;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer p = (Composer) composer;
        // Bit 0 is ORed into flags before updateChangedFlags. extraFlags passes through as is, and
        // the changed argument is never read.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        boolean enabledValue = enabled;
        int extra = extraFlags;
        CallScreenKtKt.renderVideoTrack(track, mirrored, modifierState, enabledValue, p, updatedFlags, extra);
        return Unit.INSTANCE;
    }
}
