package app.ui2;

import app.call.TabLayouts;
import app.core.Unit;
import app.coroutine.Async;
import app.coroutine.CoroutineScope;
import app.functions.Action0;
import app.functions.Function1;
import app.graphics.Brush;
import app.json.JsonObject;
import app.main.MainViewModel;
import app.runtime.CompositionLocal;
import app.runtime.ListStateHolder;
import app.runtime.MutableState;
import app.scope.LaunchScope;
import app.text.StringUtils;
import com.sybenix.app.data.ChatMessage;
import com.sybenix.app.data.DecayDetail;
import com.sybenix.app.data.Profile;
import com.sybenix.app.data.Rule;
import com.sybenix.app.data.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * Single Action0 shared by several screens. kind picks the branch, and the Object fields are
 * untyped slots whose meaning depends on kind. Each case casts them, so a slot filled with the
 * wrong type fails with ClassCastException only when invoked.
 */
public final class StateActionTask implements Action0 {
    public final int kind;
    public final Object scope;
    public final MutableState state;
    public final Object callback;
    public final MainViewModel store;
    public final Object payload;
    public final Object listener;

    public StateActionTask(
            LaunchScope scope,
            MutableState state,
            Function1 callback,
            MainViewModel store,
            Rule payload,
            Action0 listener
    ) {
        // Always builds kind 2, the two-step rule delete.
        this.kind = 2;
        this.scope = scope;
        this.state = state;
        this.callback = callback;
        this.store = store;
        this.payload = payload;
        this.listener = listener;
    }

    /**
     * The caller chooses kind, so the arguments must match the slot types that the chosen case
     * casts.
     */
    public StateActionTask(
            LaunchScope scope,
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

    public StateActionTask(
            LaunchScope scope,
            MainViewModel store,
            MessageStrings payload,
            MutableState state,
            MutableState callback,
            MutableState listener
    ) {
        // Always kind 5. The parameter named callback is stored in listener, and listener in
        // callback. Case 5 reads listener as the old-password state and callback as the
        // new-password state, so argument order decides which is which.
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
            MessageStrings listener,
            MutableState state,
            MutableState callback,
            int kind
    ) {
        // The caller chooses kind. listener holds MessageStrings here, which cases 4, 6 and the
        // default branch read as strings.
        this.kind = kind;
        this.scope = scope;
        this.payload = payload;
        this.store = store;
        this.listener = listener;
        this.state = state;
        this.callback = callback;
    }

    public StateActionTask(
            String scope,
            MutableState state,
            CoroutineScope payload,
            MainViewModel store,
            ChatMessage listener,
            Function1 callback
    ) {
        // Always kind 0. scope carries the message text, not a launch scope.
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
            MessageStrings scope,
            LaunchScope payload,
            MutableState state,
            Action0 listener,
            MutableState callback
    ) {
        // Always kind 7. Unlike the other kinds, scope holds the MessageStrings and payload holds
        // the LaunchScope.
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
        // Any kind outside 0..7 runs the default tab branch.
        switch (kind) {
            case 0: {
                List reactionEmojis = ChatComposables2.reactionEmojis;
                // The flag is cleared before the message action is launched.
                state.setValue(false);
                Function1 callbackFn = (Function1) callback;
                String text = (String) scope;
                ChatComposables2.launchMessageAction(
                        (CoroutineScope) payload,
                        store,
                        (ChatMessage) listener,
                        callbackFn,
                        text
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
                            (Action0) listener,
                            (Action0) callback,
                            null
                    );
                    Async.launch((LaunchScope) scope, null, job, 3);
                }
                return result;
            }
            case 2: {
                CompositionLocal listScreenDefaults = DecayScreensKt.localColor;
                // Same two-step confirmation as case 1: the first call only sets the flag.
                if (!((Boolean) state.getValue())) {
                    state.setValue(true);
                } else {
                    DeleteRuleCoroutine job = new DeleteRuleCoroutine(
                            (Function1) callback,
                            store,
                            (Rule) payload,
                            (Action0) listener,
                            null
                    );
                    Async.launch((LaunchScope) scope, null, job, 3);
                }
                return result;
            }
            case 3: {
                // The flag is cleared first, then the block job is launched.
                state.setValue(false);
                Profile profile = (Profile) payload;
                MutableState refreshState = (MutableState) listener;
                ListStateHolder listState = (ListStateHolder) callback;
                BlockUserJob2 job = new BlockUserJob2(store, profile, refreshState, listState, null);
                Async.launch((LaunchScope) scope, null, job, 3);
                return result;
            }
            case 4: {
                List sections = SettingsScreens.sections;
                JsonObject json = (JsonObject) payload;
                MutableState loadingState = (MutableState) callback;
                MessageStrings strings = (MessageStrings) listener;
                SaveSettingsEffect2 job = new SaveSettingsEffect2(
                        json,
                        store,
                        strings,
                        state,
                        loadingState,
                        null
                );
                Async.launch((LaunchScope) scope, null, job, 3);
                return result;
            }
            case 5: {
                List sections = SettingsScreens.sections;
                MutableState oldPasswordState = (MutableState) listener;
                MutableState newPasswordState = (MutableState) callback;
                MessageStrings strings = (MessageStrings) payload;
                PasswordChangeCoroutine job = new PasswordChangeCoroutine(
                        store,
                        strings,
                        state,
                        oldPasswordState,
                        newPasswordState,
                        null
                );
                Async.launch((LaunchScope) scope, null, job, 3);
                return result;
            }
            case 6: {
                Brush gradientBrush = StoryScreens.gradientBrush;
                // Blank or whitespace-only text does nothing, with no message shown.
                if (!StringUtils.isBlank((String) state.getValue())) {
                    Story story = (Story) payload;
                    MessageStrings strings = (MessageStrings) listener;
                    Action0 callbackFn = (Action0) callback;
                    Async.launch(
                            (LaunchScope) scope,
                            null,
                            new CreateHighlightJob(
                                    store,
                                    story,
                                    state,
                                    strings,
                                    callbackFn,
                                    null
                            ),
                            3
                    );
                }
                return result;
            }
            case 7: {
                Brush gradientBrush = StoryScreens.gradientBrush;
                boolean blank = StringUtils.isBlank((String) state.getValue());
                // Blank state text shows the sign-in-required message and launches nothing.
                if (blank) {
                    store.showMessage(((MessageStrings) scope).getSignInRequired(), true);
                } else {
                    Action0 listenerFn = (Action0) listener;
                    MutableState callbackState = (MutableState) callback;
                    Async.launch((LaunchScope) payload, null, new HighlightCreateRequest(store, listenerFn, state, callbackState, null), 3);
                }
                return result;
            }
            default: {
                // A non-empty payload list only stores the path in the callback state. The tab is
                // added only when the list is empty.
                boolean empty = ((ArrayList) payload).isEmpty();
                String path = (String) scope;
                if (!empty) {
                    ((MutableState) callback).setValue(path);
                } else {
                    List defaultTabKeys = TabLayouts.DEFAULT_TAB_KEYS;
                    ArrayList newTabs = TabLayouts.addTab(path, null, (List) state.getValue());
                    // A null from addTab leaves the tab list unchanged and shows the failure
                    // message instead.
                    if (newTabs != null) {
                        state.setValue(newTabs);
                    } else {
                        store.showMessage(
                                ((MessageStrings) listener).getFailedMessage(),
                                false
                        );
                    }
                }
                return result;
            }
        }
    }
}
