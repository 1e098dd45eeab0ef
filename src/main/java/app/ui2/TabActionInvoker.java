/*
 * Two unrelated tab actions keyed by kind: kind 0 treats owner as an ActionSet and navigates to
 * the tabs route, and any other kind treats owner as a MutableIntState and adds one to it.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TabActionInvoker implements Function0 {

    public final int kind;
    public final Object owner;

    public TabActionInvoker(int action, Object owner) {
        super();
        kind = action;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Unit unit0 = Unit.INSTANCE;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ((ActionSet) owner).onPrimary.invoke(new MainRoute("tabs"));
                return unit0;
            default:
                a1.F_2 shape = StoryScreen.shape;
                // owner must match kind, or the cast throws ClassCastException.
                MutableIntState counter = (MutableIntState) owner;
                counter.setIntValue(counter.getIntValue() + 1);
                return unit0;
        }
    }
}
