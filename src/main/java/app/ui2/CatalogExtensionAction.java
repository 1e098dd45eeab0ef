/*
 * Runs a catalog extension's button action as a no-argument callback. It builds a job object from
 * the view model, the extension, the page loader and the first state. It then passes that job, the
 * extension's id, the coroutine scope and the second state to MediaComposeUtils.setIfAbsent. Mode
 * 0 builds a RemoteFetchCoroutine and every other mode builds a DisableExtensionJob; invoke always
 * returns Unit.
 */
package app.ui2;

import com.sybenix.app.data.CatalogExtension;
import app.main.MainViewModel;
import app.call.ExtensionPageLoader;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.MediaComposeUtils;

public final class CatalogExtensionAction implements Function0 {

    /**
     * Set once at construction and read on every invoke, so one instance always runs the same
     * branch.
     */
    public final int mode;
    public final CatalogExtension extension;
    public final MainViewModel repository;
    public final ExtensionPageLoader scope;
    public final MutableState stateHolder;
    public final CoroutineScope launcher;
    public final MutableState anotherState;

    public CatalogExtensionAction(CatalogExtension extension, MainViewModel repository, ExtensionPageLoader scope, MutableState stateHolder, CoroutineScope launcher, MutableState anotherState, int i_) {
        this.mode = i_;
        this.extension = extension;
        this.repository = repository;
        this.scope = scope;
        this.stateHolder = stateHolder;
        this.launcher = launcher;
        this.anotherState = anotherState;
    }

    @Override
    public final Object invoke() {
        // The two branches differ only in the job class. Any mode other than 0, negatives
        // included, falls to the default and builds a DisableExtensionJob.
        switch (mode) {
            case 0: {
                CatalogExtension ext = extension;
                String extId = ext.getId();
                ExtensionPageLoader scope = this.scope;
                MutableState stateHolder = this.stateHolder;
                MainViewModel viewModel = repository;
                RemoteFetchCoroutine coroutine = new RemoteFetchCoroutine(viewModel, ext, scope, stateHolder);
                MediaComposeUtils.setIfAbsent(launcher, anotherState, extId, coroutine);
                return Unit.INSTANCE;
            }
            default: {
                CatalogExtension ext = extension;
                String extId = ext.getId();
                ExtensionPageLoader scope = this.scope;
                MutableState stateHolder = this.stateHolder;
                MainViewModel viewModel = repository;
                DisableExtensionJob coroutine = new DisableExtensionJob(viewModel, ext, scope, stateHolder);
                MediaComposeUtils.setIfAbsent(launcher, anotherState, extId, coroutine);
                return Unit.INSTANCE;
            }
        }
    }
}
