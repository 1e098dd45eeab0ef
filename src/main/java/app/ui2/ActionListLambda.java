/*
 * Deferred composable call that re-invokes one of two chat screens with the view model, index and
 * content captured at construction. invoke casts its first argument to H0.p_2 and picks the target
 * by caseIndex.
 */
package app.ui2;

import app.main.MainViewModel;

public final class ActionListLambda implements E6.e_2 {

    public final MainViewModel callback;
    public final int index;
    public final E6.a content;
    public final int flags;
    /**
     * Chooses the target: 0 calls ChatComposables2.ConversationScreen, and any other value calls
     * ChatComposables2.ContentSheet.
     */
    public final int caseIndex;

    public ActionListLambda(MainViewModel callback, int index, E6.a content, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.index = index;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseIndex = this.caseIndex;
        H0.p_2 composer = (H0.p_2) composerArg;
        ((Number) changedArg).intValue();
        switch (caseIndex) {
            case 0:
                // The changed bits come from the stored flags with bit 0 forced on before
                // H0.d_2.b0, not from the caller's second argument; e.g. flags 4 gives 5, and
                // flags 5 stays 5.
                int changed = H0.d_2.b0(flags | 1);
                ChatComposables2.ConversationScreen(callback, index, content, composer, changed);
                return q6.z_2.a;
            default:
                int changed2 = H0.d_2.b0(flags | 1);
                ChatComposables2.ContentSheet(callback, index, content, composer, changed2);
                return q6.z_2.a;
        }
    }
}
