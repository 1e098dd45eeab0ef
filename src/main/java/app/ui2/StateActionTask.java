/*
 * One Function0 class behind several unrelated button actions, selected by kind, most of which
 * launch coroutine work on a stored scope. The six constructors fill the same six Object fields,
 * but each stores different objects in them and either fixes kind or accepts it. invoke therefore
 * casts every field according to kind. Several kinds first flip a boolean MutableState, which
 * either closes something or arms a confirmation. Launches use an empty context and default start,
 * so the work inherits the scope's own context.
 */
package app.ui2;

import app.call.TabLayouts;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Brush;
import kotlinx.serialization.json.JsonObject;
import app.main.MainViewModel;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import com.sybenix.app.data.ChatMessage;
import com.sybenix.app.data.DecayDetail;
import com.sybenix.app.data.Profile;
import com.sybenix.app.data.Rule;
import com.sybenix.app.data.Story;

import java.util.ArrayList;
import java.util.List;

public final class StateActionTask implements Function0 {
    /**
     * Chooses the branch in invoke. Any value outside 0..7, negative ones included, takes the
     * default branch.
     */
    public final int kind;
    /**
     * These fields are typed Object because their contents change with kind. The constructor used
     * for a given kind determines what each one holds.
     */
    public final Object scope;
    public final MutableState state;
    public final Object callback;
    public final MainViewModel store;
    public final Object payload;
    public final Object listener;

    /**
     * Fixed to kind 2, the rule delete. It takes a Rule payload, a Function1 callback and a
     * Function0 listener.
     */
    public StateActionTask(
            CoroutineScope scope,
            MutableState state,
            Function1 callback,
            MainViewModel store,
            Rule payload,
            Function0 listener
    ) {
        this.kind = 2;
        this.scope = scope;
        this.state = state;
        this.callback = callback;
        this.store = store;
        this.payload = payload;
        this.listener = listener;
    }

    /**
     * The caller chooses kind, and each field is stored as given. The objects must match that
     * branch's casts; for kind 1 that means a DecayDetail payload and Function0 values in listener
     * and callback.
     */
    public StateActionTask(
            CoroutineScope scope,
            MutableState state,
            MainViewModel store,
            Object payload,
            Object listener,
            Object callback,
            int kind
    ) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.store = store;
        this.payload = payload;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Fixed to kind 5. The parameter named callback is stored in listener, and the one named
     * listener is stored in callback. Case 5 reads listener as the old password state and callback
     * as the new one.
     */
    public StateActionTask(
            CoroutineScope scope,
            MainViewModel store,
            AppStrings payload,
            MutableState state,
            MutableState callback,
            MutableState listener
    ) {
        this.kind = 5;
        this.scope = scope;
        this.store = store;
        this.payload = payload;
        this.state = state;
        this.listener = callback;
        this.callback = listener;
    }

    public StateActionTask(
            Object scope,
            Object payload,
            MainViewModel store,
            AppStrings listener,
            MutableState state,
            Object callback,
            int kind
    ) {
        // The caller chooses kind. listener holds AppStrings here, which cases 4, 6 and the
        // default branch read as strings; callback is a MutableState for 4 and the default, a
        // Function0 for 6.
        this.kind = kind;
        this.scope = scope;
        this.payload = payload;
        this.store = store;
        this.listener = listener;
        this.state = state;
        this.callback = callback;
    }

    /**
     * Fixed to kind 0. scope holds the reaction text as a String, payload holds the
     * CoroutineScope, and listener holds the ChatMessage.
     */
    public StateActionTask(
            String scope,
            MutableState state,
            CoroutineScope payload,
            MainViewModel store,
            ChatMessage listener,
            Function1 callback
    ) {
        this.kind = 0;
        this.scope = scope;
        this.state = state;
        this.payload = payload;
        this.store = store;
        this.listener = listener;
        this.callback = callback;
    }

    public StateActionTask(
            MainViewModel store,
            AppStrings scope,
            CoroutineScope payload,
            MutableState state,
            Function0 listener,
            MutableState callback
    ) {
        // Always kind 7. Unlike the other kinds, scope holds the AppStrings and payload holds
        // the CoroutineScope.
        this.kind = 7;
        this.store = store;
        this.scope = scope;
        this.payload = payload;
        this.state = state;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // State is set to false before toggleReaction is called, so the flag is already
                // cleared even if that call throws.
                state.setValue(false);
                Function1 callbackFn = (Function1) callback;
                String text = (String) scope;
                store.toggleReaction(
                        (CoroutineScope) payload,
                        (ChatMessage) listener,
                        text,
                        callbackFn
                );
                return result;
            }
            case 1: {
                // First call only arms the confirmation; the second one launches the job.
                if (!((Boolean) state.getValue())) {
                    state.setValue(true);
                } else {
                    DeleteDecay job = new DeleteDecay(
                            store,
                            (DecayDetail) payload,
                            (Function0) listener,
                            (Function0) callback
                    );
                    // Launches on the stored scope with an empty context and default start, so the
                    // delete job runs in the scope's own context.
                    kotlinx.coroutines.BuildersKt.launch((CoroutineScope) scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> job.invoke((Continuation) c));
                }
                return result;
            }
            case 2: {
                // Same two-step pattern as kind 1. While state is false, a call only sets it to
                // true. Because state is not reset here, every later call launches another delete
                // job.
                if (!((Boolean) state.getValue())) {
                    state.setValue(true);
                } else {
                    DeleteRuleCoroutine job = new DeleteRuleCoroutine(
                            (Function1) callback,
                            store,
                            (Rule) payload,
                            (Function0) listener
                    );
                    kotlinx.coroutines.BuildersKt.launch((CoroutineScope) scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> job.invoke((Continuation) c));
                }
                return result;
            }
            case 3: {
                // Sets state to false, then starts the block job, which receives the refresh state
                // and the int state.
                state.setValue(false);
                Profile profile = (Profile) payload;
                MutableState refreshState = (MutableState) listener;
                MutableIntState listState = (MutableIntState) callback;
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> BlockUserJob2Kt.blockUserJob2(store, profile, refreshState, listState, (Continuation) c));
                return result;
            }
            case 4: {
                // The JSON, strings, state and the loading state taken from callback are passed to
                // SaveSettingsEffect2 in that order.
                JsonObject json = (JsonObject) payload;
                MutableState loadingState = (MutableState) callback;
                AppStrings strings = (AppStrings) listener;
                SaveSettingsEffect2 job = new SaveSettingsEffect2(
                        json,
                        store,
                        strings,
                        state,
                        loadingState
                );
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> job.invokeSuspend((Continuation) c));
                return result;
            }
            case 5: {
                // Unlike kinds 6 and 7, no check runs before launch. The job receives the store,
                // strings, state and both password states.
                MutableState oldPasswordState = (MutableState) listener;
                MutableState newPasswordState = (MutableState) callback;
                AppStrings strings = (AppStrings) payload;
                PasswordChangeCoroutine job = new PasswordChangeCoroutine(
                        store,
                        strings,
                        state,
                        oldPasswordState,
                        newPasswordState
                );
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> job.run((Continuation) c));
                return result;
            }
            case 6: {
                Brush gradientBrush = StoryScreensKt.getGradientBrush();
                // Blank text, including whitespace only, does nothing. Otherwise the highlight job
                // is launched with the story, the text state, the strings and the Function0.
                if (!kotlin.text.StringsKt.isBlank((String) state.getValue())) {
                    Story story = (Story) payload;
                    AppStrings strings = (AppStrings) listener;
                    Function0 callbackFn = (Function0) callback;
                    CreateHighlightJob job = new CreateHighlightJob(
                            store,
                            story,
                            state,
                            strings,
                            callbackFn
                    );
                    kotlinx.coroutines.BuildersKt.launch(
                            (CoroutineScope) scope,
                            kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (s, c) -> job.run((CoroutineScope) s, (Continuation) c)
                    );
                }
                return result;
            }
            case 7: {
                Brush gradientBrush = StoryScreensKt.getGradientBrush();
                boolean blank = kotlin.text.StringsKt.isBlank((String) state.getValue());
                // Blank text shows the sign-in-required message with true as the second argument
                // and launches nothing. Otherwise HighlightCreateRequest runs on the scope held in
                // payload.
                if (blank) {
                    store.showMessage(((AppStrings) scope).getSignInRequired(), true);
                } else {
                    Function0 listenerFn = (Function0) listener;
                    MutableState callbackState = (MutableState) callback;
                    kotlinx.coroutines.BuildersKt.launch((CoroutineScope) payload, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> HighlightCreateRequestKt.HighlightCreateRequest(store, listenerFn, state, callbackState, (Continuation) c));
                }
                return result;
            }
            default: {
                // In the default branch, payload must be an ArrayList. When it has entries, the
                // path is stored into the callback state and no tab is added.
                boolean empty = ((ArrayList) payload).isEmpty();
                String path = (String) scope;
                if (!empty) {
                    ((MutableState) callback).setValue(path);
                } else {
                    List defaultTabKeys = TabLayouts.INSTANCE.getDEFAULT_TAB_KEYS();
                    ArrayList newTabs = TabLayouts.INSTANCE.addTab(path, null, (List) state.getValue());
                    // When addTab returns null, the tabs state is left unchanged and the failed
                    // message is shown. Otherwise its result replaces the tabs list.
                    if (newTabs != null) {
                        state.setValue(newTabs);
                    } else {
                        store.showMessage(
                                ((AppStrings) listener).getFailedMessage(),
                                false
                        );
                    }
                }
                return result;
            }
        }
    }
}
