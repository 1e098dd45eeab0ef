/*
 * On invoke, sets stateA to false and then launches BulkRuleRemoveJob in the stored scope. The job
 * receives the view model, index, list, strings and the two other states. invoke returns Unit
 * without waiting for the job.
 */
package app.ui2;

import app.main.MainViewModel;

import java.util.ArrayList;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetAndLaunch implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableIntState stateC;
    public final MainViewModel viewModel;
    public final int index;
    public final ArrayList list;
    public final AppStrings strings;

    @Override
    public final Object invoke() {
        // The reset happens before the launch, so stateA is already false when the job starts,
        // whatever the job's outcome.
        this.stateA.setValue(false);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> BulkRuleRemoveJobKt.BulkRuleRemoveJob(s, this.viewModel, this.index, this.list, this.strings, this.stateB, this.stateC, c));
        return Unit.INSTANCE;
    }

    /**
     * The parameter order differs from the field order: the first MutableState becomes stateA, the
     * second stateB, and the MutableIntState stateC.
     */
    public ResetAndLaunch(int i, MutableState mutableState, MutableState mutableState2, MutableIntState listStateHolder, CoroutineScope coroutineScope, ArrayList arrayList, MainViewModel mainViewModel, AppStrings messageStrings) {
        this.scope = coroutineScope;
        this.stateA = mutableState;
        this.viewModel = mainViewModel;
        this.index = i;
        this.list = arrayList;
        this.strings = messageStrings;
        this.stateB = mutableState2;
        this.stateC = listStateHolder;
    }
}
