/*
 * Shows a plus icon button for a conversation, but only while its canAdd flag is set. The variant
 * picks which StateAction variant, 0 or 1, the click runs, and which group key goes to composer.V.
 * The click action is built once, stored through composer.f0, and read back through composer.L on
 * later calls while that slot holds something other than H0.l_2.a.
 */
package app.ui2;

import com.sybenix.app.data.Conversation;

public final class ConversationAddIcon implements E6.e_2 {
    public final int variant;
    public final Conversation conversation;
    public final H0.c0_2 state;

    public ConversationAddIcon(Conversation conversation, H0.c0_2 state, int variant) {
        this.variant = variant;
        this.conversation = conversation;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        switch (variant) {
            case 0:
                {
                    H0.p_2 composer = (H0.p_2) composerObject;
                    // When the low two bits of changedFlags equal 2 and composer.C() returns true,
                    // only composer.P is called and no button is drawn; for example flags 6 gives
                    // 6 & 3 = 2, while flags 7 gives 3.
                    if ((((Number) changedFlags).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                    } else if (conversation.canAdd) {
                        composer.V(-823015867);
                        Object action = composer.L();
                        // A new StateAction is made only when the slot read is H0.l_2.a, so later
                        // calls reuse the same click object.
                        if (action == H0.l_2.a) {
                            action = new StateAction(state, 0);
                            composer.f0(action);
                        }
                        E6.a onClick = (E6.a) action;
                        composer.q(false);
                        // Both variants pass the same icon name, size 0.8F and flag arguments;
                        // only onClick differs.
                        IconButtons.iconButton("ui_plus", 0, 0.8F, onClick, composer, 3462, 2);
                    }
                    return q6.z_2.a;
                }
            default:
                {
                    H0.p_2 composer = (H0.p_2) composerObject;
                    if ((((Number) changedFlags).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                    } else if (conversation.canAdd) {
                        composer.V(-823126876);
                        Object action = composer.L();
                        if (action == H0.l_2.a) {
                            action = new StateAction(state, 1);
                            composer.f0(action);
                        }
                        E6.a onClick = (E6.a) action;
                        composer.q(false);
                        IconButtons.iconButton("ui_plus", 0, 0.8F, onClick, composer, 3462, 2);
                    }
                    return q6.z_2.a;
                }
        }
    }
}
