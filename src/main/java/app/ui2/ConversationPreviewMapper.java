package app.ui2;

import com.sybenix.app.data.Conversation;
import com.sybenix.app.data.ConversationsResponse;
import com.sybenix.app.data.E2EPreview;
import com.sybenix.app.data.LastMessage;
import com.sybenix.app.data.ReaderEnvelope;
import app.call.E2EManager;
import app.call.KeyBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConversationPreviewMapper extends w6.i_2 implements E6.e_2 {
    public final ConversationsResponse response;

    public ConversationPreviewMapper(ConversationsResponse conversationsResponse, u6.d_2 owner) {
        super(2, owner);
        this.response = conversationsResponse;
    }

    @Override
    public final u6.d_2 e(Object obj, u6.d_2 completion) {
        return new ConversationPreviewMapper(this.response, completion);
    }

    /**
     * The result keeps the input order and holds exactly one entry per conversation.
     */
    @Override
    public final Object g(Object result) {
        v6.a suspended = v6.a.COROUTINE_SUSPENDED;
        A4.g_2.G0(result);
        Iterable conversations = this.response.conversations;
        Collection mapped = new ArrayList(r6.o_2.c0(conversations, 10));
        for (Object item : conversations) {
            Conversation conversation = (Conversation) item;
            LastMessage last = conversation.last;
            // Conversations with no last message are added unchanged.
            if (last != null) {
                E2EManager e2EManager = E2EManager.instance;
                ReaderEnvelope reader = last.e2e;
                // A last message without an envelope is kept as it is, but the conversation is
                // still rebuilt through Conversation.copy.
                if (reader != null) {
                    KeyBundle keyBundle = E2EManager.session;
                    // With no session, or when decryptPreview returns null, text and key are
                    // cleared and the true flag is set instead.
                    if (keyBundle != null) {
                        E2EPreview preview = E2EManager.decryptPreview(keyBundle, conversation.id, reader);
                        if (preview != null) {
                            String str = preview.key;
                            // When the preview carries no key, the message's own mediaKind is
                            // used.
                            if (str == null) {
                                str = last.mediaKind;
                            }
                            last = LastMessage.copy(last, preview.text, str, false, 7614);
                        } else {
                            last = LastMessage.copy(last, null, null, true, 7679);
                        }
                    } else {
                        last = LastMessage.copy(last, null, null, true, 7679);
                    }
                }
                conversation = Conversation.copy(conversation, last, false, 8388575);
            }
            mapped.add(conversation);
        }
        return (List) mapped;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConversationPreviewMapper) e((P6.x) obj, (u6.d_2) obj2)).g(q6.z_2.a);
    }
}
