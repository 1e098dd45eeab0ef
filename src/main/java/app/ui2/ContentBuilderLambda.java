/*
 * Passes the captured content to ThemeKt.AppTheme when caseIndex is 0 and to
 * PlayerComposables.ContentContainer for any other value.
 */
package app.ui2;

public final class ContentBuilderLambda implements E6.e_2 {

    public final P0.a content;
    public final int caseIndex;

    /**
     * The middle constructor argument is discarded; only content and caseIndex are kept.
     */
    public ContentBuilderLambda(P0.a content, int unused, int caseIndex) {
        this.caseIndex = caseIndex;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = caseIndex;
        H0.p_2 composer = (H0.p_2) composerArg;
        ((Number) changedArg).intValue();
        switch (i) {
            case 0:
                // Both branches pass the fixed value 7 to H0.d_2.b0, whatever the caller supplies.
                int changed = H0.d_2.b0(7);
                ThemeKt.AppTheme(content, composer, changed);
                return q6.z_2.a;
            default:
                int changed2 = H0.d_2.b0(7);
                PlayerComposables.ContentContainer(content, composer, changed2);
                return q6.z_2.a;
        }
    }
}
