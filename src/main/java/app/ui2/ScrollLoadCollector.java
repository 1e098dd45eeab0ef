/*
 * Listens to a flow of visible item indexes and requests the next page when scrolling nears the
 * end of the list. Each emitted index is checked against loadingState and the list size. If a load
 * is due, SnackbarHost.loadNextPage runs with the shared list, the view model and the page, index
 * and loading states. When that call suspends, emit suspends with it.
 */
package app.ui2;

import components.SnackbarHost;
import coroutines.Continuation;
import flow.FlowCollector;
import intrinsics.CoroutineSingletons;
import runtime.MutableState;
import snapshots.SnapshotStateList;
import stdlib.Unit;
import app.main.MainViewModel;

public final class ScrollLoadCollector implements FlowCollector {
    public final SnapshotStateList listState;
    /**
     * Must hold a Boolean. While it is true, emitted indexes start no load.
     */
    public final MutableState loadingState;
    public final MainViewModel source;
    public final MutableState pageState;
    public final MutableState indexState;

    public ScrollLoadCollector(SnapshotStateList listState, MutableState loadingState, MainViewModel source, MutableState pageState, MutableState indexState) {
        this.listState = listState;
        this.loadingState = loadingState;
        this.source = source;
        this.pageState = pageState;
        this.indexState = indexState;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value must be a Number; only its int value is used.
        int iIntValue = ((Number) obj).intValue();
        boolean zBooleanValue = ((Boolean) loadingState.getValue()).booleanValue();
        Unit unit = Unit.INSTANCE;
        // Load the next page once the visible index gets within two items of the end.
        if (!zBooleanValue && !listState.isEmpty() && iIntValue >= listState.size() - 2) {
            // For example, with 20 items the threshold is 18, so an index of 18 or above starts a
            // load and 17 does not. An empty list never starts one. false is passed as
            // loadNextPage's sixth argument.
            Object objT = SnackbarHost.loadNextPage(listState, source, pageState, indexState, loadingState, false, continuation);
            // A suspended result is returned as-is, so the caller's coroutine waits for
            // loadNextPage to resume it. Otherwise emit returns Unit.
            if (objT == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return objT;
            }
        }
        return unit;
    }
}
