/*
 * Holds the arguments for one of three calls, chosen by caseIndex when invoke runs:
 * CallComponentsKt.DialogAction, SnackbarHost.PostCard or MediaImageKt.MediaImage. The first
 * constructor always builds case 0 from typed dialog arguments. The second takes a view model,
 * three untyped objects and an explicit caseIndex, where 1 selects PostCard and any other value
 * selects MediaImage. Passing 0 to the second constructor would send a view model into the String
 * cast of case 0 and throw ClassCastException. Every branch sets bit 0 of changed before
 * updateChangedFlags and passes defaults through as the last int.
 */
package app.ui2;

import com.sybenix.app.data.MediaItem;
import com.sybenix.app.data.Post;
import components.SnackbarHost;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import layout.ContentScale;
import media.MediaImageKt;
import runtime.Composer;
import runtime.RecomposeScopeImplKt;
import stdlib.Unit;
import ui.Modifier;
import app.main.MainViewModel;

public final class DialogActionLambda implements Function2 {
    /**
     * 0 selects DialogAction, 1 selects PostCard, and any other value selects MediaImage.
     */
    public final int caseIndex;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Boolean argument forwarded in every branch: fourth in the DialogAction call, before onClick,
     * and fifth in PostCard and MediaImage, just before the Composer.
     */
    public final boolean flag;
    /**
     * The fourth positional argument: the onClick Function0 for DialogAction and PostCard, and the
     * ContentScale for MediaImage.
     */
    public final Object fourth;
    public final int changed;
    public final int defaults;

    /**
     * Fixes caseIndex to 0 so that the typed title, label and kind arrive where the DialogAction
     * branch casts them.
     */
    public DialogActionLambda(String title, String label, ActionKind kind, boolean flag, Function0 onClick, int changed, int defaults) {
        this.caseIndex = 0;
        this.first = title;
        this.second = label;
        this.third = kind;
        this.flag = flag;
        this.fourth = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Stores the view model as first for both the PostCard and MediaImage branches; the types of
     * second, third and fourth must match the branch that caseIndex selects.
     */
    public DialogActionLambda(MainViewModel mainViewModel, Object second, Object third, Object fourth, boolean flag, int changed, int defaults, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = mainViewModel;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // For example, a changed of 0 becomes 1 before updateChangedFlags; defaults is
                    // passed through untouched.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    String title = (String) this.first;
                    Function0 onClick = (Function0) this.fourth;
                    int i = this.defaults;
                    CallComponentsKt.DialogAction(title, (String) this.second, (ActionKind) this.third, this.flag, onClick, composer, updatedFlags, i);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    boolean flag = this.flag;
                    int i = this.defaults;
                    // second must be a Post, third a Function1 and fourth a Function0, or the
                    // casts throw.
                    SnackbarHost.PostCard((MainViewModel) this.first, (Post) this.second, (Function1) this.third, (Function0) this.fourth, flag, composer, updatedFlags, i);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    boolean flag = this.flag;
                    int i = this.defaults;
                    // second must be a MediaItem, third a Modifier and fourth a ContentScale.
                    MediaImageKt.MediaImage((MainViewModel) this.first, (MediaItem) this.second, (Modifier) this.third, (ContentScale) this.fourth, flag, composer, updatedFlags, i);
                    return Unit.INSTANCE;
                }
        }
    }
}
