package app.ui2;

import app.actions.ActionScope;
import app.collections.CollectionsKt;
import app.core.Unit;
import app.functions.Action0;
import app.runtime.MutableState;
import app.scope.LaunchScope;
import app.snapshot.MessageList;
import app.snapshot.Repository;

/**
 * kind=0: clears the list, then selects "election".
 * otherwise: drops the last list entry, or selects "profile" when the list is empty.
 */
public final class ClearSelectionTask implements Action0 {
    public final int kind;
    public final MessageList list;
    public final MutableState selectionState;
    public final MutableState otherState;
    public final LaunchScope scope;
    public final Repository repository;
    public final ActionScope sink;

    public ClearSelectionTask(MessageList list, MutableState selectionState, MutableState otherState,
                              LaunchScope scope, Repository repository, ActionScope sink, int kind) {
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
                // The list is cleared before the tab switch.
                list.clear();
                AppScreens.selectTab(selectionState, otherState, scope, repository, sink, "election", false);
                return Unit.INSTANCE;
            }
            default: {
                MessageList l = list;
                // Each call drops one entry. Once the list is empty, a further call switches to
                // "profile" instead.
                if (l.isEmpty()) {
                    AppScreens.selectTab(selectionState, otherState, scope, repository, sink, "profile", false);
                } else {
                    l.remove(CollectionsKt.last(l));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
