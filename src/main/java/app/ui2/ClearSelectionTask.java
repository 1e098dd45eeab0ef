/*
 * Click action that edits a shared snapshot list and, on some paths, switches the selected tab
 * through AppScreensKt.selectTab. Every selectTab call receives the same five state objects and
 * false as its last argument. Only the tab key string differs between the two calls.
 */
package app.ui2;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * kind=0: clears the list, then selects "election".
 * otherwise: drops the last list entry, or selects "profile" when the list is empty.
 */
public final class ClearSelectionTask implements Function0 {
    public final int kind;
    public final SnapshotStateList list;
    public final MutableState selectionState;
    public final MutableState otherState;
    public final CoroutineScope scope;
    public final SnapshotStateMap repository;
    public final PagerState sink;

    public ClearSelectionTask(SnapshotStateList list, MutableState selectionState, MutableState otherState,
                              CoroutineScope scope, SnapshotStateMap repository, PagerState sink, int kind) {
        this.kind = kind;
        this.list = list;
        this.selectionState = selectionState;
        this.otherState = otherState;
        this.scope = scope;
        this.repository = repository;
        this.sink = sink;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // The list is cleared first, so selectTab runs with the list already empty.
                list.clear();
                AppScreensKt.selectTab(selectionState, otherState, scope, repository, sink, "election", false);
                return Unit.INSTANCE;
            }
            default: {
                SnapshotStateList l = list;
                // Each call removes at most one entry. With three entries, three calls empty the
                // list and a fourth selects "profile" instead of removing anything.
                if (l.isEmpty()) {
                    AppScreensKt.selectTab(selectionState, otherState, scope, repository, sink, "profile", false);
                } else {
                    l.remove(l.size() - 1);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
