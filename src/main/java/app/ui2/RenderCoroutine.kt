/*
 * Builds a release handler, a cancel handler and a drag handler over the same animatable, scope
 * and drag state, then passes all three together to ActionWidgets.runInScope.
 */
package app.ui2

import android.view.View
import app.ui3.ActionWidgets

suspend fun k1.C_2.renderCoroutine(
	animatable: h0.e_2, threshold: Float, onDismiss: () -> Unit, scope: P6.x,
	dragState: H0.c0_2<*>, view: View
) {
	val releaseHandler = DragEndHandler(animatable, threshold, onDismiss, scope, dragState)
	val cancelHandler = ClickActions(scope, dragState, animatable, 3)
	val dragHandler =
		DragGestureHandler(animatable, threshold, view, scope, dragState)

	ActionWidgets.runInScope(
		this, m0.E_2(
			m0.f_2.V, dragHandler, releaseHandler,
			cancelHandler, null
	))
}
