/*
 * A click callback that triggers haptic feedback constant 0 on the captured view and then sets the
 * captured state to true. Mode 0 sets it through ChatComposables2.setBooleanState; every other
 * mode writes Boolean.TRUE directly.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HapticClickAction implements Function0 {

    public final int mode;
    public final View view;
    public final MutableState stateHolder;

    public HapticClickAction(View view, MutableState stateHolder, int mode) {
        this.mode = mode;
        this.view = view;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // In both branches the feedback runs before the state changes.
                view.performHapticFeedback(0);
                ChatComposables2.setBooleanState(stateHolder, true);
                return Unit.INSTANCE;
            }
            default:
                view.performHapticFeedback(0);
                stateHolder.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
