/*
 * Coroutine body that copies edited settings from UI states into the view model and preferences,
 * then shows a confirmation. Each setting is compared with the store's current value and written
 * only when it differs, so an unchanged screen causes no preference writes. Language, system font
 * and the notifications flag are handled in that order. Then the saved message is shown, and when
 * notifyEnabled is set, the server is changed and a new session starts. The body contains no
 * suspension points, so one invokeSuspend call runs it to completion.
 */
package app.ui2;

import app.call.AppPreferences;
import app.call.NotificationHelper;
import app.continuation.Continuation;
import app.core.Unit;
import app.coroutine.CoroutineScope;
import app.functions.SuspendFunction2;
import app.image.ComposeHelpers;
import app.intrinsics.CoroutineSuspended;
import app.main.MainViewModel;
import app.runtime.BooleanState;
import app.runtime.MutableState;
import app.suspend.SuspendLambda;

import java.util.List;

public final class SaveSettingsCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final MainViewModel store;
    public final boolean notifyEnabled;
    public final MutableState fontState;
    public final MutableState systemFontState;
    public final MutableState notificationsState;
    public final MutableState nameState;

    public SaveSettingsCoroutine(
            MainViewModel store,
            boolean notifyEnabled,
            MutableState fontState,
            MutableState systemFontState,
            MutableState notificationsState,
            MutableState nameState,
            Continuation continuation
    ) {
        super(2, continuation);
        this.store = store;
        this.notifyEnabled = notifyEnabled;
        this.fontState = fontState;
        this.systemFontState = systemFontState;
        this.notificationsState = notificationsState;
        this.nameState = nameState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveSettingsCoroutine(
                store,
                notifyEnabled,
                fontState,
                systemFontState,
                notificationsState,
                nameState,
                continuation
        );
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSuspended suspend = CoroutineSuspended.COROUTINE_SUSPENDED;
        ComposeHelpers.throwIfFailure(result);
        List sections = SettingsScreens.sections;
        BooleanState fontHolder = fontState;
        AppLanguage language = (AppLanguage) fontHolder.getValue();
        MainViewModel storeRef = store;
        // This is a reference comparison. The language is set only when the selected object is not
        // the same instance as the store's current one.
        if (language != storeRef.getLanguage()) {
            storeRef.setLanguage((AppLanguage) fontHolder.getValue());
        }
        BooleanState systemFontHolder = systemFontState;
        boolean useSystemFont = (Boolean) systemFontHolder.getValue();
        boolean currentSystemFont = storeRef.isSystemFont();
        AppPreferences preferences = storeRef.prefs;
        // The preferences object is fetched before the check because both the system font branch
        // and the notifications branch write through it.
        if (useSystemFont != currentSystemFont) {
            Boolean systemFontValue = (Boolean) systemFontHolder.getValue();
            boolean booleanValue = systemFontValue;
            // The in-memory state is updated first, then the same value is persisted under
            // "system_font".
            storeRef.useSystemFont.setValue(systemFontValue);
            preferences.prefs.edit().putBoolean("system_font", booleanValue).apply();
        }
        MutableState notificationsHolder = notificationsState;
        // The notifications toggle is compared with isSignedIn. A difference updates the signedIn
        // state and the "notifications" preference.
        if (SettingsScreens.readFlag(notificationsHolder) != storeRef.isSignedIn()) {
            Boolean notificationsValue = (Boolean) notificationsHolder.getValue();
            boolean booleanValue2 = notificationsValue;
            storeRef.signedIn.setValue(notificationsValue);
            preferences.prefs.edit().putBoolean("notifications", booleanValue2).apply();
            // Scheduling requires the new value to be true and the api token to be non-null.
            // Turning the toggle off, or on without a token, calls initialize instead.
            if (booleanValue2 && storeRef.api.token != null) {
                NotificationHelper.scheduleUpdates(storeRef.getApplication());
            } else {
                NotificationHelper.initialize(storeRef.getApplication());
            }
        }
        // The message uses strings for the language just chosen, read again from the state rather
        // than from the store, so it already appears in the new language.
        storeRef.showMessage(LocalStrings.stringsFor((AppLanguage) fontHolder.getValue()).getSavedMessage(), false);
        // This runs after the saved message. The server name is taken from nameState only when
        // notifyEnabled was set at construction, and startSession follows setServer.
        if (notifyEnabled) {
            storeRef.setServer((String) nameState.getValue());
            storeRef.startSession();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke creates a new instance bound to the given continuation and runs its body
        // directly with Unit as the result.
        return ((SaveSettingsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
