/*
 * Handles a catalog extension's switch change. invoke unboxes the new Boolean and builds an
 * ExtensionSyncer from the view model, the extension, that value and the first state. It passes
 * the syncer, the extension's id, the coroutine scope and the second state to
 * MediaComposeUtils.setIfAbsent.
 */
package app.ui2;

import com.sybenix.app.data.CatalogExtension;
import app.main.MainViewModel;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ui.MediaComposeUtils;

public final class CatalogToggleAction implements Function1 {

    public final CatalogExtension extension;
    public final MainViewModel repository;
    public final MutableState state;
    public final CoroutineScope launcher;
    public final MutableState state2;

    public CatalogToggleAction(CatalogExtension extension, MainViewModel repository, MutableState state, CoroutineScope launcher, MutableState state2) {
        this.extension = extension;
        this.repository = repository;
        this.state = state;
        this.launcher = launcher;
        this.state2 = state2;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a non-null Boolean: any other object throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        boolean toggleValue = ((Boolean) o).booleanValue();
        CatalogExtension ext = extension;
        String extId = ext.getId();
        MutableState state = this.state;
        MainViewModel viewModel = repository;
        ExtensionSyncer syncer = new ExtensionSyncer(viewModel, ext, toggleValue, state);
        MediaComposeUtils.setIfAbsent(launcher, state2, extId, syncer);
        return Unit.INSTANCE;
    }
}
