/*
 * Binds a String to a one-argument callback so that it can be handed out as a no-argument action.
 * Every caseIndex, including values outside 0 to 3, does the same thing: it passes value to
 * callback, discards the callback's result and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringInvokeLambda implements Function0 {
    public final int caseIndex;
    public final Function1 callback;
    public final String value;

    /**
     * The parameter order is caseIndex, value, callback, which differs from the field order.
     */
    public StringInvokeLambda(int i, String str, Function1 function1) {
        this.caseIndex = i;
        this.callback = function1;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // The branches are identical, so caseIndex has no effect on the result.
        switch (this.caseIndex) {
            case 0:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
