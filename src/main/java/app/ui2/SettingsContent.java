/*
 * Renders tab content from stored values. invoke casts its arguments to a Composer and an int.
 * Unless the two low bits equal 2 while the composer is skipping, it calls tabContentForKey with
 * the view model, app state, title and settings.
 */
package app.ui2;

import com.sybenix.app.data.AppState;
import app.compose.ComposeHelpersKt;
import app.main.MainViewModel;

import java.util.LinkedHashMap;

public final class SettingsContent implements kotlin.jvm.functions.Function2 {
    public final MainViewModel viewModel;
    public final AppState appState;
    public final boolean enabled;
    public final LinkedHashMap settings;
    public final String title;
    public final boolean visible;

    public SettingsContent(MainViewModel mainViewModel, AppState appState, String str, LinkedHashMap linkedHashMap, boolean z, boolean z2) {
        this.viewModel = mainViewModel;
        this.appState = appState;
        this.title = str;
        this.settings = linkedHashMap;
        this.enabled = z;
        this.visible = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // For 6, 6 & 3 is 2, so a skipping composer jumps to the group end. For 3 or 0 the content
        // is always composed.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The two flags are folded into one argument, so content is enabled only when both are
            // true; enabled true with visible false passes false.
            ComposeHelpersKt.tabContentForKey(this.viewModel, this.appState, this.title, this.settings, this.enabled && this.visible, composer, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
