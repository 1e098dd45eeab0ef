/*
 * Composable callback that renders a captured item list with a captured style through
 * TriggerUtils, choosing the layout by caseIndex. Cases 1 and 2 call TriggerBadgeRow, while 0 and
 * any other value call TriggerList.
 */
package app.ui2;

import app.ui.triggers.TriggerUtils;

import java.util.List;

public final class ItemListLambda implements E6.e_2 {

    public final List items;
    public final T0.q_2 style;
    public final int caseIndex;

    /**
     * The third constructor argument is not stored.
     */
    public ItemListLambda(List items, T0.q_2 style, int unused, int caseIndex) {
        this.caseIndex = caseIndex;
        this.items = items;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = caseIndex;
        H0.p_2 composer = (H0.p_2) composerArg;
        ((Number) changedArg).intValue();
        switch (i) {
            case 0:
                // Every branch passes the constant 1 to H0.d_2.b0, so the changed bits never
                // depend on the caller's second argument.
                int changed = H0.d_2.b0(1);
                TriggerUtils.TriggerList(items, style, composer, changed);
                return q6.z_2.a;
            case 1:
                int changed2 = H0.d_2.b0(1);
                TriggerUtils.TriggerBadgeRow(items, style, composer, changed2);
                return q6.z_2.a;
            case 2:
                int changed3 = H0.d_2.b0(1);
                TriggerUtils.TriggerBadgeRow(items, style, composer, changed3);
                return q6.z_2.a;
            default:
                int changed4 = H0.d_2.b0(1);
                TriggerUtils.TriggerList(items, style, composer, changed4);
                return q6.z_2.a;
        }
    }
}
