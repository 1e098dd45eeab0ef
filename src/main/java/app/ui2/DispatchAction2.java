/*
 * Draws one screen for the held view model, chosen by variant: 0 ChatContent, 1 RuleList, 2
 * RuleListHeader, 4 and 5 RuleCardActions, and 3 or any other value RuleCard.
 */
package app.ui2;

import app.main.MainViewModel;

public final class DispatchAction2 implements E6.e_2 {
    public final int variant;
    public final MainViewModel viewModel;

    public DispatchAction2(MainViewModel mainViewModel, int i, int i2) {
        this.variant = i2;
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // Both casts run before the switch, so every variant needs a first argument of type H0.p_2
        // and a non-null Integer second argument, which is otherwise unread.
        H0.p_2 composer = (H0.p_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int flags = H0.d_2.b0(1);
                ChatScreenKt.ChatContent(this.viewModel, composer, flags);
                return q6.z_2.a;
            case 1:
                int flags2 = H0.d_2.b0(1);
                RuleListScreenKt.RuleList(this.viewModel, composer, flags2);
                return q6.z_2.a;
            case 2:
                int flags3 = H0.d_2.b0(1);
                RuleListScreenKt.RuleListHeader(this.viewModel, composer, flags3);
                return q6.z_2.a;
            case 3:
                // The RuleCard branches pass the constant 9 to H0.d_2.b0 while the others pass 1;
                // neither value depends on stored state.
                int flags4 = H0.d_2.b0(9);
                RuleCardKt.RuleCard(this.viewModel, composer, flags4);
                return q6.z_2.a;
            case 4:
                int flags5 = H0.d_2.b0(1);
                RuleCardKt.RuleCardActions(this.viewModel, composer, flags5);
                return q6.z_2.a;
            case 5:
                int flags6 = H0.d_2.b0(1);
                RuleCardKt.RuleCardActions(this.viewModel, composer, flags6);
                return q6.z_2.a;
            default:
                int flags7 = H0.d_2.b0(9);
                RuleCardKt.RuleCard(this.viewModel, composer, flags7);
                return q6.z_2.a;
        }
    }
}
