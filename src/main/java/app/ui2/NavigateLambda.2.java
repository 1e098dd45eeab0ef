package app.ui2;

import functions.Function0;
import functions.Function3;
import stdlib.Unit;

/**
 * Case 0 passes route as the third argument to navigate, and any other index passes it as the
 * second. The remaining arguments are null.
 */
public final class NavigateLambda implements Function0 {
    public final int caseIndex;
    public final Function3 navigate;
    public final String route;

    public NavigateLambda(Function3 function3, String str, int i) {
        this.caseIndex = i;
        this.navigate = function3;
        this.route = str;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.navigate.invoke(null, null, this.route);
                return Unit.INSTANCE;
            default:
                this.navigate.invoke(null, this.route, null);
                return Unit.INSTANCE;
        }
    }
}
