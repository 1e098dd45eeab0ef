/*
 * Restarts a chat message bubble. The constructor captures twelve values, and invoke passes them
 * unchanged and in the same order to ChatComposables2.MessageBubble. The Composer cast from the
 * first argument and a mask built from a fixed constant follow them. The field order must stay in
 * step with MessageBubble's parameters, because several neighbouring values share a type and a
 * swap would still compile.
 */
package app.ui2;

import com.sybenix.app.data.ChatMessage;
import app.main.MainViewModel;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;

public final class MessageComposable implements Function2 {

    public final MainViewModel repository;
    public final ChatMessage message;
    public final List items;
    public final String text;
    /**
     * isMine, isRead and showTime are three booleans in a row, and their order must match
     * MessageBubble's.
     */
    public final boolean isMine;
    public final boolean isRead;
    public final boolean showTime;
    public final Function1 contentSlot;
    public final boolean enabled;
    public final Function0 onAction;
    public final Function1 slotA;
    public final Function1 slotB;

    public MessageComposable(MainViewModel repository, ChatMessage message, List items, String text, boolean isMine, boolean isRead, boolean showTime, Function1 contentSlot, boolean enabled, Function0 onAction, Function1 slotA, Function1 slotB, int i_) {
        this.repository = repository;
        this.message = message;
        this.items = items;
        this.text = text;
        this.isMine = isMine;
        this.isRead = isRead;
        this.showTime = showTime;
        this.contentSlot = contentSlot;
        this.enabled = enabled;
        this.onAction = onAction;
        this.slotA = slotA;
        this.slotB = slotB;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ComposerImpl composer = (ComposerImpl) o;
        // updateChangedFlags converts the fixed constant into the mask MessageBubble receives, so
        // every restart passes the same mask.
        int iB = RecomposeScopeImplKt.updateChangedFlags(12582985);
        List list = items;
        String text = this.text;
        Function1 slotA1 = this.slotA;
        Function1 slotB1 = this.slotB;
        ChatComposables2.MessageBubble(repository, message, list, text, isMine, isRead, showTime, contentSlot, enabled, onAction, slotA1, slotB1, composer, iB);
        return Unit.INSTANCE;
    }
}
