/*
 * Wraps a K2.k_2 built once with fixed durations of 1,000, 2,000, 15,000 and 30,000 ms, and
 * forwards most K2.J_2 calls to it. e always returns false, and h adds its own condition before
 * delegating.
 */
package app.ui2

class PlaybackLoadControl : K2.J_2 {
    val loadControl: K2.k_2

    init {
        val bufferForPlaybackMs = 1_000
        val bufferForPlaybackAfterRebufferMs = 2_000
        val minBufferMs = 15_000
        val maxBufferMs = 30_000
        K2.k_2.k(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0")
        K2.k_2.k(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0")
        K2.k_2.k(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs")
        K2.k_2.k(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        K2.k_2.k(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs")
        val allocator = Y2.e_2()
        loadControl = K2.k_2(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
    }

    override fun a(player: L2.m_2) {
        // loadControl.m() runs only when player was present in loadControl.h, so removing an
        // unknown player has no further effect.
        if (loadControl.h.remove(player) != null) {
            loadControl.m()
        }
    }

    override fun b(parameters: K2.I_2, trackGroups: U2.h0_2, trackSelections: Array<X2.q_2?>) {
        loadControl.b(parameters, trackGroups, trackSelections)
    }

    override fun d(player: L2.m_2) {
        loadControl.d(player)
    }

    override fun e(player: L2.m_2) = false

    override fun f(): Y2.e_2 = loadControl.a

    override fun g(player: L2.m_2) {
        loadControl.g(player)
    }

    override fun h(parameters: K2.I_2) =
        (parameters.d || parameters.b < 3_000_000L) && loadControl.h(parameters)

    override fun i(player: L2.m_2) = loadControl.g

    override fun j(parameters: K2.I_2) = loadControl.j(parameters)
}
