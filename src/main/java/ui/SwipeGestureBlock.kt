package ui

/**
 * Pointer block that runs the swipe drag loop inside the given pointer input scope.
 */
class SwipeGestureBlock(
    val pointerScope: k1.C_2,
    val threshold: Float,
    val dragAccumulator: kotlin.jvm.internal.v_2,
    val swipeOffset: kotlin.jvm.internal.v_2,
    val onSwipePrevious: () -> Unit,
    val onSwipeNext: () -> Unit,
) : suspend (P6.x) -> Unit {

    override suspend fun invoke(scope: P6.x) {
        // Direction of the last swipe that already fired, shared with the drag loop.
        val firedDirection = kotlin.jvm.internal.w_2()
        val dragLoop = SwipeDragLoop(
            threshold,
            dragAccumulator,
            swipeOffset,
            firedDirection,
            onSwipePrevious,
            onSwipeNext,
            scope,
            null
        )
        pointerScope.P0(dragLoop)
    }
}
