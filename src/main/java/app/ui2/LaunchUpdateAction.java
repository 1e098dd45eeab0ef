/*
 * Runs one of two click handlers that start coroutines. Variant 0 does nothing unless enabled;
 * otherwise it sets primaryState to true and launches CreateConversationCoroutine2 in scope with
 * the view model, index, secondaryState, callback and primaryState. Variant 1 always clears
 * primaryState to null and launches a coroutine that calls conversationAdminUpdate with the card
 * and the enabled flag. Both launch with EmptyCoroutineContext and CoroutineStart.DEFAULT, and
 * invoke returns Unit without waiting for the coroutine to finish.
 */
package app.ui2;

import com.sybenix.app.data.UserCard;

import app.main.MainViewModel;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * One action class with two behaviours chosen by variant. The constructor used decides what
 * payload holds: a Function1 callback for variant 0, a UserCard for variant 1. The casts in invoke
 * rely on that pairing.
 */
public final class LaunchUpdateAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final MutableState primaryState;
    public final MainViewModel viewModel;
    public final int index;
    public final Object payload;
    public final boolean enabled;
    public final MutableState secondaryState;

    public LaunchUpdateAction(CoroutineScope scope, MutableState primaryState, MainViewModel viewModel, int index, UserCard card,
            boolean enabled, MutableState secondaryState) {
        variant = 1;
        this.scope = scope;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.index = index;
        payload = card;
        this.enabled = enabled;
        this.secondaryState = secondaryState;
    }

    /**
     * Variant 0. Scope arrives as CoroutineScope and is cast back to that type in invoke.
     */
    public LaunchUpdateAction(boolean enabled, CoroutineScope scope, MutableState primaryState, MainViewModel viewModel, int index,
            MutableState secondaryState, Function1 callback) {
        variant = 0;
        this.enabled = enabled;
        this.scope = scope;
        this.primaryState = primaryState;
        this.viewModel = viewModel;
        this.index = index;
        this.secondaryState = secondaryState;
        payload = callback;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                if (enabled) {
                    // primaryState is set before the launch, so it already reads true when the
                    // coroutine starts; the same primaryState is also handed to the job.
                    primaryState.setValue(Boolean.TRUE);
                    Function1 callback = (Function1) payload;
                    CreateConversationCoroutine2 job = new CreateConversationCoroutine2(viewModel, index, secondaryState, callback, primaryState);
                    BuildersKt.launch((CoroutineScope) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                }
                return Unit.INSTANCE;
            default:
                {
                    // Unlike variant 0, enabled does not gate this branch; it is only forwarded to
                    // conversationAdminUpdate as a value.
                    primaryState.setValue(null);
                    UserCard card = (UserCard) payload;
                    // The lambda ignores its scope argument s and passes only the continuation c
                    // on.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ConversationAdminUpdateKt.conversationAdminUpdate(viewModel, index, card, enabled, secondaryState, c));
                    return Unit.INSTANCE;
                }
        }
    }
}
