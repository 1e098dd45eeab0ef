/*
 * Maps a ConversationsResponse to a list with one conversation for each input, in the same order,
 * decrypting end-to-end last-message previews where possible. When a conversation's last message
 * has an e2e envelope, the E2EManager singleton supplies a session and a decrypted preview. On
 * success the preview replaces the text and media kind and the tenth field is set to false; a
 * missing session or preview sets it to true. Conversations with no last message are added
 * unchanged.
 */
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

public final class ConversationPreviewMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConversationsResponse response;

    public ConversationPreviewMapper(ConversationsResponse conversationsResponse, kotlin.coroutines.Continuation owner) {
        super(2, owner);
        this.response = conversationsResponse;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new ConversationPreviewMapper(this.response, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure, before any mapping starts.
        kotlin.ResultKt.throwOnFailure(result);
        Iterable conversations = this.response.getConversations();
        // The capacity is the collection size, or 10 when the Iterable's size is unknown.
        Collection mapped = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(conversations, 10));
        for (Object item : conversations) {
            Conversation conversation = (Conversation) item;
            LastMessage last = conversation.getLast();
            if (last != null) {
                E2EManager e2EManager = E2EManager.INSTANCE;
                ReaderEnvelope reader = last.getE2e();
                // Without an envelope the message skips decryption, and the copy below keeps all
                // of its values.
                if (reader != null) {
                    KeyBundle keyBundle = e2EManager.getSession();
                    if (keyBundle != null) {
                        E2EPreview preview = e2EManager.decryptPreview(keyBundle, conversation.getId(), reader);
                        if (preview != null) {
                            String str = preview.getKey();
                            // A null preview key falls back to last.getMediaKind() for the seventh
                            // field.
                            if (str == null) {
                                str = last.getMediaKind();
                            }
                            // Apart from the first, seventh and tenth fields, every value is
                            // copied from the old message.
                            last = last.copy(preview.getText(), last.component2(), last.component3(), last.component4(), last.component5(), last.component6(), str, last.component8(), last.component9(), false, last.component11(), last.component12(), last.component13());
                        } else {
                            last = last.copy(last.component1(), last.component2(), last.component3(), last.component4(), last.component5(), last.component6(), last.component7(), last.component8(), last.component9(), true, last.component11(), last.component12(), last.component13());
                        }
                    } else {
                        last = last.copy(last.component1(), last.component2(), last.component3(), last.component4(), last.component5(), last.component6(), last.component7(), last.component8(), last.component9(), true, last.component11(), last.component12(), last.component13());
                    }
                }
                // Only the twenty-first field is replaced, with the possibly updated message. copy
                // builds a new object and leaves the response's conversation as it was.
                conversation = conversation.copy(conversation.component1(), conversation.component2(), conversation.component3(), conversation.component4(), conversation.component5(), conversation.component6(), conversation.component7(), conversation.component8(), conversation.component9(), conversation.component10(), conversation.component11(), conversation.component12(), conversation.component13(), conversation.component14(), conversation.component15(), conversation.component16(), conversation.component17(), conversation.component18(), conversation.component19(), conversation.component20(), last, conversation.component22(), conversation.component23(), conversation.component24());
            }
            mapped.add(conversation);
        }
        return (List) mapped;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke binds a fresh instance to the given continuation and runs its body with Unit as
        // the result, reusing the captured response.
        return ((ConversationPreviewMapper) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
