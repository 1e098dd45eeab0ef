/*
 * Takes a fetched page of messages, drops those already in the shown list, and decrypts the rest
 * for one conversation. The work runs inside invokeSuspend with no suspension point, so a single
 * call returns the finished list. invoke makes a fresh instance through create and runs it; create
 * copies the response, list and conversation id and ignores its value argument.
 */
package app.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.call.E2EManager;
import com.sybenix.app.data.ChatMessage;
import com.sybenix.app.data.MessagesResponse;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class MessageFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MessagesResponse response;
    public final SnapshotStateList seenMessages;
    public final int conversationId;

    public MessageFilterCoroutine(MessagesResponse response, SnapshotStateList seenMessages, int conversationId, Continuation continuation) {
        super(2, continuation);
        this.response = response;
        this.seenMessages = seenMessages;
        this.conversationId = conversationId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SnapshotStateList seen = seenMessages;
        int id = conversationId;
        return new MessageFilterCoroutine(response, seen, id, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MessagesResponse response = this.response;
        // Keeps only messages whose id is not already in the list.
        ArrayList fresh = new ArrayList<>();
        Iterator iterator = response.getMessages().iterator();
        outer:
        while (iterator.hasNext()) {
            Object item = iterator.next();
            ChatMessage message = (ChatMessage) item;
            SnapshotStateList seen = seenMessages;
            // An empty list skips the inner scan, so every message is kept; otherwise each check
            // walks the whole list.
            if (!seen.isEmpty()) {
                ListIterator seenIterator = seen.listIterator();
                while (seenIterator.hasNext()) {
                    if (((ChatMessage) seenIterator.next()).getId() == message.getId()) {
                        // A match skips to the next fetched message. Duplicates within the
                        // response itself are all kept: seen ids {1, 2} and response ids {2, 3, 3}
                        // give [3, 3].
                        continue outer;
                    }
                }
            }
            fresh.add(item);
        }
        // Sized to the number of kept messages up front.
        ArrayList destination = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(fresh, 10));
        int size = fresh.size();
        int i = 0;
        while (i < size) {
            Object item = fresh.get(i);
            i++;
            ChatMessage message = (ChatMessage) item;
            E2EManager e2EManager = E2EManager.INSTANCE;
            // Each result goes in at the same position as its message, so the order follows the
            // response.
            destination.add(e2EManager.decryptMessage(conversationId, message));
        }
        return destination;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MessageFilterCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
