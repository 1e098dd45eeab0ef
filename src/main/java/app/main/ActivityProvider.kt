/*
 * Reads from the activity by kind: j0's current value for 0, f() for 1, otherwise d().
 */
package app.main

import com.sybenix.app.MainActivity

class ActivityProvider(private val activity: MainActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.j0.value
            1 -> activity.f()
            else -> activity.d()
        }
    }
}
