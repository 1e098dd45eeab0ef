/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * composer and a number. The constructor used fixes kind: the text-and-actions constructor sets 0
 * and leads to ActionWidgets.titleBarWithActions, and the view-model-and-lists constructor sets 1
 * and leads to SnackbarHost.renderList. The Object fields first, second and extra carry different
 * types for each kind and are cast back in invoke.
 */
package app.ui2;

import app.ui3.ActionWidgets;
import panels.SnackbarHost;
import app.main.MainViewModel;

import java.util.List;

public final class ActionRunner implements E6.e_2 {
    public final int kind;
    public final String text;
    public final Object first;
    public final Object second;
    public final E6.c_2 onDone;
    public final Object extra;
    public final int flags;
    public final int mode;

    public ActionRunner(String text, E6.a leadingAction, E6.a trailingAction, E6.c_2 onDone, P0.a actions, int flags, int mode) {
        this.kind = 0;
        this.text = text;
        this.first = leadingAction;
        this.second = trailingAction;
        this.onDone = onDone;
        this.extra = actions;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        int force;
        switch (this.kind) {
            case 0:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // The low bit of flags is forced on before H0.d_2.b0, so 0 becomes 1 and 6 becomes
                // 7. mode is passed on unchanged as the last argument.
                changed = H0.d_2.b0(this.flags | 1);
                P0.a callback = (P0.a) this.extra;
                int i = this.mode;
                ActionWidgets.titleBarWithActions(this.text, (E6.a) this.first, (E6.a) this.second, this.onDone, callback, it, changed, i);
                return q6.z_2.a;
            default:
                H0.p_2 it2 = (H0.p_2) obj;
                ((Number) obj2).intValue();
                force = H0.d_2.b0(this.flags | 1);
                E6.c_2 function1 = this.onDone;
                int i2 = this.mode;
                // These casts hold only because the kind 1 constructor stored a MainViewModel in
                // first and lists in second and extra.
                SnackbarHost.renderList((MainViewModel) this.first, (List) this.second, this.text, (List) this.extra, function1, it2, force, i2);
                return q6.z_2.a;
        }
    }

    public ActionRunner(MainViewModel mainViewModel, List list, String str, List list2, E6.c_2 function1, int i, int i2) {
        this.kind = 1;
        this.first = mainViewModel;
        this.second = list;
        this.text = str;
        this.extra = list2;
        this.onDone = function1;
        this.flags = i;
        this.mode = i2;
    }
}
