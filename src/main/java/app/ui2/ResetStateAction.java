/*
 * A callback that clears the messages list and reloads it: it takes a snapshot, empties the list,
 * and hands the snapshot plus every other captured value to a new ReloadMessagesCoroutine, which
 * is passed with scope to P6.z_2.q.
 */
package app.ui2;

import android.content.Context;
import app.main.MainViewModel;

public final class ResetStateAction implements E6.a {
    /**
     * The list cleared on invoke; items is a separate list that is only forwarded to the reload.
     */
    public final R0.u_2 messages;
    public final P6.x scope;
    public final MainViewModel viewModel;
    public final MessageStrings strings;
    public final H0.c0_2 firstState;
    public final H0.c0_2 secondState;
    public final Context context;
    public final H0.c0_2 thirdState;
    public final H0.c0_2 fourthState;
    public final int count;
    public final R0.u_2 items;
    public final q0.A_2 listState;
    public final H0.c0_2 fifthState;

    public ResetStateAction(R0.u_2 messages, P6.x scope, MainViewModel viewModel, MessageStrings strings, H0.c0_2 firstState, H0.c0_2 secondState, Context context, H0.c0_2 thirdState, H0.c0_2 fourthState, int count, R0.u_2 items, q0.A_2 listState, H0.c0_2 fifthState) {
        this.messages = messages;
        this.scope = scope;
        this.viewModel = viewModel;
        this.strings = strings;
        this.firstState = firstState;
        this.secondState = secondState;
        this.context = context;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.count = count;
        this.items = items;
        this.listState = listState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        R0.u_2 list = this.messages;
        // Keep the current contents before clearing so they can be reloaded
        L0.c_2 snapshot = list.h().c;
        // The list is cleared before ReloadMessagesCoroutine is created, and the coroutine is
        // given only the snapshot, not the messages list itself.
        list.clear();
        ReloadMessagesCoroutine reload = new ReloadMessagesCoroutine(snapshot, this.viewModel, this.strings, this.firstState, this.secondState, this.context, this.thirdState, this.fourthState, this.count, this.items, this.listState, this.fifthState, null);
        // invoke returns right after this call and reads no result from it.
        P6.z_2.q(this.scope, null, reload, 3);
        return q6.z_2.a;
    }
}
