/*
 * Acts as a one-argument function bound to an ExoPlayer. Kinds 0, 1 and 2 return a
 * PlayerDisposable carrying that kind. Any other kind treats the argument as a Context, inflates
 * media3_view without a parent and attaches the player.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.sybenix.app.R

class PlayerViewFactory(val player: ExoPlayer, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> return PlayerDisposable(player, 0)
            1 -> return PlayerDisposable(player, 1)
            2 -> return PlayerDisposable(player, 2)
            else -> {
                val context = p0 as Context
                val view = LayoutInflater.from(context).inflate(R.layout.media3_view, null as ViewGroup?) as PlayerView
                view.setPlayer(player)
                return view
            }
        }
    }
}
