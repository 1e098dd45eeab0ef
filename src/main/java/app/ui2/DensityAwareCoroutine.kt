/*
 * Builds a ScrollAnimationLambda from the scope's density value, two new v_2 holders (the second
 * with S set to 0L) and both callbacks.
 */
package app.ui2

suspend fun densityAwareCoroutine(scope: k1.C_2, onStart: E6.a, onEnd: E6.a) {
    val currentDensity = q1.f_2.v(scope).l0.d()
    val startTime = kotlin.jvm.internal.v_2()
    val time = kotlin.jvm.internal.v_2()
    time.S = 0L
    val nestedBlocks = ScrollAnimationLambda(scope, currentDensity, startTime, time, onStart, onEnd, null)
    P6.z_2.e(nestedBlocks)
}
