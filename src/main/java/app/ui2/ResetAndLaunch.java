package app.ui2;

import app.main.MainViewModel;

import java.util.ArrayList;

/**
 * Every invoke launches another BulkRuleRemoveJob with the index, list and strings fixed at
 * construction.
 */
public final class ResetAndLaunch implements E6.a {
    public final P6.x scope;
    public final H0.c0_2 stateA;
    public final H0.c0_2 stateB;
    public final H0.g0_2 stateC;
    public final MainViewModel viewModel;
    public final int index;
    public final ArrayList list;
    public final MessageStrings strings;

    @Override
    public final Object invoke() {
        // Cleared before launching, so stateA is already false by the time the job starts.
        this.stateA.setValue(false);
        P6.z_2.q(this.scope, null, new BulkRuleRemoveJob(this.viewModel, this.index, this.list, this.strings, this.stateB, this.stateC, null), 3);
        return q6.z_2.a;
    }

    public ResetAndLaunch(int i, H0.c0_2 mutableState, H0.c0_2 mutableState2, H0.g0_2 listStateHolder, P6.x coroutineScope, ArrayList arrayList, MainViewModel mainViewModel, MessageStrings messageStrings) {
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
