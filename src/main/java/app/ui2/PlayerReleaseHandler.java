/*
 * Cleans up a player held in a MutableState when its Compose effect is disposed. Mode 0 releases
 * the ExoPlayer in the state but leaves the state set. Any other mode clears the state to null
 * without releasing anything.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerReleaseHandler implements DisposableEffectResult {

    public final int mode;
    public final MutableState state;

    public PlayerReleaseHandler(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void dispose() {
        switch (mode) {
            case 0: {
                ExoPlayer player = (ExoPlayer) state.getValue();
                if (player != null) player.release();
                break;
            }
            default: {
                MutableState holder = state;
                // Writes only when a value is present, so a state that is already empty is left
                // untouched.
                if (holder.getValue() != null) {
                    holder.setValue(null);
                }
                break;
            }
        }
    }
}
