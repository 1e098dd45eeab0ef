/*
 * Builds a new list in which each ChatMessage from the snapshot list has been run through
 * E2EManager.decryptMessage with the stored chatId. Each invoke creates a fresh copy bound to the
 * given continuation and runs its body at once. The body has no suspension point, so the finished
 * list is returned directly.
 */
package app.ui2;

import app.call.E2EManager;
import com.sybenix.app.data.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChatMessageMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int chatId;
    public final androidx.compose.runtime.snapshots.SnapshotStateList listState;

    public ChatMessageMapper(androidx.compose.runtime.snapshots.SnapshotStateList messageList, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.listState = messageList;
        this.chatId = i;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChatMessageMapper(this.listState, this.chatId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable iterable = this.listState;
        // Sizes the result from the list (collectionSizeOrDefault falls back to 10 only for a
        // non-collection Iterable); an empty list gives an empty result.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            E2EManager e2EManager = E2EManager.INSTANCE;
            // Order is kept, so result i comes from message i. An element that is not a
            // ChatMessage, or an exception from decryptMessage, ends the whole mapping with no
            // partial list returned.
            arrayList.add(e2EManager.decryptMessage(this.chatId, (ChatMessage) it.next()));
        }
        return arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatMessageMapper) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
