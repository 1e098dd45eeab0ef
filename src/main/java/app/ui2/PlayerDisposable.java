/*
 * Releases the captured ExoPlayer when the Compose effect that returned this object is disposed;
 * every mode makes the same release call.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerDisposable implements DisposableEffectResult {

    public final int mode;
    public final ExoPlayer player;

    public PlayerDisposable(ExoPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void dispose() {
        switch (mode) {
            case 0:
                // Once released, the player instance cannot be used again.
                player.release();
                break;
            case 1:
                player.release();
                break;
            default:
                player.release();
                break;
        }
    }
}
