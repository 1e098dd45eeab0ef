package app.ui2;

import app.call.E2EManager;
import com.sybenix.app.data.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Returns a new list holding every message in the list state, each decrypted for chatId, in the
 * original order. An empty source gives an empty list.
 */
public final class ChatMessageMapper extends w6.i_2 implements E6.e_2 {
    public final int chatId;
    public final R0.u_2 listState;

    public ChatMessageMapper(R0.u_2 messageList, int i, u6.d_2 continuation) {
        super(2, continuation);
        this.listState = messageList;
        this.chatId = i;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 continuation) {
        return new ChatMessageMapper(this.listState, this.chatId, continuation);
    }

    @Override
    public final Object g(Object obj) {
        v6.a coroutineSuspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(obj);
        Iterable iterable = this.listState.h().c;
        ArrayList arrayList = new ArrayList(r6.o_2.c0(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            E2EManager e2EManager = E2EManager.INSTANCE;
            // A non-ChatMessage element throws ClassCastException. Any exception from
            // decryptMessage aborts the whole mapping.
            arrayList.add(E2EManager.decryptMessage(this.chatId, (ChatMessage) it.next()));
        }
        return arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatMessageMapper) e((P6.x) obj, (u6.d_2) obj2)).g(q6.z_2.a);
    }
}
