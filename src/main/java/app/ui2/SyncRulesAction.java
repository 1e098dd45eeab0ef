/*
 * Marks a sync as running and launches it in the captured scope. The busy flag is written on the
 * calling thread before the launch, so it is already true when invoke returns. A new PublishAction
 * is built on every call from the captured states.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Starts a rule sync in scope, handing all captured state to PublishAction.
 */
public final class SyncRulesAction implements Function0 {

    public final CoroutineScope scope;
    public final MutableState syncing;
    public final SnapshotStateList items;
    public final boolean flag;
    public final MainViewModel viewModel;
    public final ActionSet actions;
    public final MutableState labelState;
    public final MutableIntState listState;
    public final AppStrings strings;
    public final MutableState captionState;
    public final MutableState placeState;
    public final MutableState storyDuration;

    public SyncRulesAction(CoroutineScope coroutineScope, MutableState mutableState, SnapshotStateList list, boolean flag, MainViewModel mainViewModel, ActionSet actionSet, MutableState mutableState2, MutableIntState mutableIntState, AppStrings messageStrings, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        super();
        scope = coroutineScope;
        syncing = mutableState;
        items = list;
        this.flag = flag;
        viewModel = mainViewModel;
        actions = actionSet;
        labelState = mutableState2;
        listState = mutableIntState;
        strings = messageStrings;
        captionState = mutableState3;
        placeState = mutableState4;
        storyDuration = mutableState5;
    }

    @Override
    public final Object invoke() {
        Boolean value = Boolean.TRUE;
        MutableState syncing = this.syncing;
        syncing.setValue(value);
        // The same syncing state also goes into PublishAction, placed between labelState and
        // listState rather than in constructor order.
        PublishAction task = new PublishAction(items, flag, viewModel, actions, labelState, syncing, listState, strings, captionState, placeState, storyDuration);
        // The launched block ignores its scope and runs the task with the block's continuation;
        // the default start schedules it at once, and invoke does not wait.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> task.invokeSuspend(c));
        return Unit.INSTANCE;
    }
}
