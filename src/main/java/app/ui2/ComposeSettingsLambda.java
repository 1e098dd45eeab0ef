/*
 * Holds every argument of SnackbarHost.SettingsSection so the call can be repeated with whatever
 * Composer invoke receives. Invoke type-checks its Integer argument without using it. It sets bit
 * 0 of the stored changed mask before passing it through RecomposeScopeImplKt.updateChangedFlags,
 * and forwards defaults unchanged as the final argument.
 */
package app.ui2;

import components.SnackbarHost;
import functions.Function2;
import internal.ComposableLambdaImpl;
import runtime.Composer;
import runtime.RecomposeScopeImplKt;
import stdlib.Unit;

public final class ComposeSettingsLambda implements Function2 {
    public final boolean firstFlag;
    public final ComposableLambdaImpl firstContent;
    public final String firstText;
    public final boolean secondFlag;
    public final String secondText;
    public final String thirdText;
    public final boolean thirdFlag;
    public final ComposableLambdaImpl secondContent;
    /**
     * Mask taken from the original call; only its bit 0 is forced on before reuse.
     */
    public final int changed;
    public final int defaults;

    public ComposeSettingsLambda(boolean firstFlag, ComposableLambdaImpl firstContent, String firstText, boolean secondFlag, String secondText, String thirdText, boolean thirdFlag, ComposableLambdaImpl secondContent, int changed, int defaults) {
        this.firstFlag = firstFlag;
        this.firstContent = firstContent;
        this.firstText = firstText;
        this.secondFlag = secondFlag;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.thirdFlag = thirdFlag;
        this.secondContent = secondContent;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, a stored changed of 6 becomes 7 here, while an odd value such as 9 is
        // passed on as 9.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl content = this.firstContent;
        ComposableLambdaImpl content2 = this.secondContent;
        int i = this.defaults;
        // The argument order follows the constructor, with the Composer and the two masks appended
        // after secondContent.
        SnackbarHost.SettingsSection(this.firstFlag, content, this.firstText, this.secondFlag, this.secondText, this.thirdText, this.thirdFlag, content2, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
