/*
 * Listens to an ExoPlayer. Once playback ends, it sets the flag state to false, zeroes the float
 * state, seeks back to position 0 and pauses; other playback states change nothing.
 */
package app.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackStateListener implements Player.Listener {

    public final ExoPlayer player;
    public final MutableState flag;
    public final MutableFloatState volume;

    public PlaybackStateListener(ExoPlayer player, MutableState flag, MutableFloatState volume) {
        this.player = player;
        this.flag = flag;
        this.volume = volume;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // 4: playback has ended; reset the UI state and rewind.
        if (i == 4) {
            flag.setValue(false);
            volume.setFloatValue(0.0f);
            Player session = player;
            // Seeking before pausing leaves the player at the start, so a later play begins from
            // the beginning.
            session.seekTo(0L);
            session.pause();
        }
    }
}
