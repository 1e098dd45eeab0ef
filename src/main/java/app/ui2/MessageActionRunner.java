/*
 * Draws ChatComposables2.CallMessageRow with a stored MessageStrings, message, text and callback
 * when called with a composer.
 */
package app.ui2;

import com.sybenix.app.data.ChatMessage;

public final class MessageActionRunner implements E6.e_2 {
    public final int actionKind;
    public final MessageStrings handler;
    public final ChatMessage message;
    public final String text;
    public final E6.c_2 onDone;

    public MessageActionRunner(MessageStrings handler, ChatMessage message, String text, E6.c_2 onDone, int flags, int actionKind) {
        this.actionKind = actionKind;
        this.handler = handler;
        this.message = message;
        this.text = text;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int change;
        // Both actionKind branches make the same call with the same arguments, so actionKind has
        // no effect on what is drawn.
        switch (this.actionKind) {
            case 0:
                H0.p_2 composer = (H0.p_2) obj;
                ((Number) obj2).intValue();
                // The flag comes from the constant 65 through H0.d_2.b0. The incoming number is
                // unboxed and then discarded.
                change = H0.d_2.b0(65);
                ChatComposables2.CallMessageRow(this.handler, this.message, this.text, this.onDone, composer, change);
                break;
            default:
                H0.p_2 it = (H0.p_2) obj;
                ((Number) obj2).intValue();
                change = H0.d_2.b0(65);
                ChatComposables2.CallMessageRow(this.handler, this.message, this.text, this.onDone, it, change);
                break;
        }
        return q6.z_2.a;
    }
}
