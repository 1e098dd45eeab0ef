/*
 * Restarts a conversation header: invoke casts the first argument to a Composer and renders
 * ChatComposables2.conversationHeader with the captured conversation and scale.
 */
package app.ui2;

import com.sybenix.app.data.Conversation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConversationComposable implements Function2 {

    public final Conversation conversation;
    public final float scale;

    public ConversationComposable(Conversation conversation, float scale, int flags) {
        this.conversation = conversation;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // updateChangedFlags turns the fixed value 57 into the mask that conversationHeader
        // receives, so every restart passes the same mask.
        int iB = RecomposeScopeImplKt.updateChangedFlags(57);
        ChatComposables2.conversationHeader(conversation, scale, composer, iB);
        return Unit.INSTANCE;
    }
}
