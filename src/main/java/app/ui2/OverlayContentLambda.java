/*
 * Composable callback that forwards the captured view model, text and content to
 * ActionWidgets.showUserListContent. All three caseIndex branches make the same call. The changed
 * bits are rebuilt from the stored flags rather than taken from the caller.
 */
package app.ui2;

import app.main.MainViewModel;
import app.ui3.ActionWidgets;

public final class OverlayContentLambda implements E6.e_2 {

    public final MainViewModel callback;
    public final String text;
    public final P0.a content;
    public final int flags;
    /**
     * Selects a branch, but 0, 1 and every other value end in identical calls.
     */
    public final int caseIndex;

    public OverlayContentLambda(MainViewModel callback, String text, P0.a content, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.text = text;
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
                // The stored flags are ORed with 1 before H0.d_2.b0; e.g. flags 0 gives 1 and
                // flags 6 gives 7. The caller's second argument does not affect the result.
                int changed = H0.d_2.b0(flags | 1);
                String text = this.text;
                P0.a content = this.content;
                ActionWidgets.showUserListContent(callback, text, content, composer, changed);
                return q6.z_2.a;
            case 1:
                int changed2 = H0.d_2.b0(flags | 1);
                String text2 = this.text;
                P0.a content2 = this.content;
                ActionWidgets.showUserListContent(callback, text2, content2, composer, changed2);
                return q6.z_2.a;
            default:
                int changed3 = H0.d_2.b0(flags | 1);
                String text3 = this.text;
                P0.a content3 = this.content;
                ActionWidgets.showUserListContent(callback, text3, content3, composer, changed3);
                return q6.z_2.a;
        }
    }
}
