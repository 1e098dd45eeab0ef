package app.ui2

import motion.AnimatedValue

/**
 * Resets the animated value to zero; it suspends, so callers need a coroutine.
 */
suspend fun resetFloat(host: AnimatedValue) {
    host.animateTo(0.0f)
}
