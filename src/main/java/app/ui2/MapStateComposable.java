/*
 * Holds the arguments of one ComposeHelpersKt.tabContentForKey call so that the call can be
 * replayed with the same view model, app state, key, entries and selection. invoke supplies the
 * Composer it receives, and the second invoke argument is ignored.
 */
package app.ui2;

import app.compose.ComposeHelpersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.main.MainViewModel;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.sybenix.app.data.AppState;

import java.util.LinkedHashMap;

// Restartable call to ComposeHelpers.tabContentForKey
public final class MapStateComposable implements Function2 {
    public final MainViewModel viewModel;
    public final AppState appState;
    public final String key;
    public final LinkedHashMap entries;
    public final boolean selected;
    /**
     * The flags captured at the original call. invoke sets bit 0 before passing them through
     * updateChangedFlags; for example, stored 4 becomes 5.
     */
    public final int changedFlags;

    public MapStateComposable(MainViewModel mainViewModel, AppState appState, String str, LinkedHashMap linkedHashMap, boolean selected, int changed) {
        this.viewModel = mainViewModel;
        this.appState = appState;
        this.key = str;
        this.entries = linkedHashMap;
        this.selected = selected;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposeHelpersKt.tabContentForKey(this.viewModel, this.appState, this.key, this.entries, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
