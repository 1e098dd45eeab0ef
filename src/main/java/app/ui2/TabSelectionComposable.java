/*
 * Holds the arguments of one ComposeHelpersKt.tabScreen call and replays it with the Composer
 * passed to invoke. The seven stored values go to tabScreen in the constructor's order, followed
 * by the composer and a fixed flag value run through updateChangedFlags. The second invoke
 * argument is not used.
 */
package app.ui2;

import app.compose.ComposeHelpersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.main.MainViewModel;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.sybenix.app.data.AppState;
import com.sybenix.app.data.TabItem;

import java.util.LinkedHashMap;

// Restartable call to ComposeHelpers.tabScreen
public final class TabSelectionComposable implements Function2 {
    public final MainViewModel viewModel;
    public final AppState appState;
    public final TabItem tabItem;
    public final String key;
    public final boolean selected;
    public final LinkedHashMap entries;
    public final Function1 onSelect;

    public TabSelectionComposable(MainViewModel mainViewModel, AppState appState, TabItem tabItem, String str, boolean selected, LinkedHashMap linkedHashMap, Function1 function1, int changed) {
        this.viewModel = mainViewModel;
        this.appState = appState;
        this.tabItem = tabItem;
        this.key = str;
        this.selected = selected;
        this.entries = linkedHashMap;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposeHelpersKt.tabScreen(this.viewModel, this.appState, this.tabItem, this.key, this.selected, this.entries, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(577));
        return Unit.INSTANCE;
    }
}
