/*
 * Packs two kinds of chat callback into one no-argument function chosen by kind. The second
 * constructor takes a Navigator and a Conversation, and for kinds 0 and 1 alike it navigates to a
 * group or chat info key built from index. The first constructor always sets kind 2, so invoke
 * removes the list entry at index and moves the selection back.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import com.sybenix.app.data.Conversation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ChatActionInvoker implements Function0 {

    public final int kind;
    public final Object target;
    public final int index;
    public final Object owner;

    public ChatActionInvoker(int index, MutableState selection, SnapshotStateList list) {
        super();
        // Fixed at 2 so invoke takes the default branch, where target is the list and owner is the
        // selection.
        kind = 2;
        target = list;
        this.index = index;
        owner = selection;
    }

    public ChatActionInvoker(Navigator actionSet, Conversation conversation, int index, int kind) {
        super();
        this.kind = kind;
        target = actionSet;
        owner = conversation;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Unit unit0 = Unit.INSTANCE;
        Object owner = this.owner;
        int index = this.index;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((Navigator) target).getNavigate().invoke(((Conversation) owner).isGroup() ? new GroupInfo(index) : new ChatInfoKey(index));
                return unit0;
            case 1:
                ((Navigator) target).getNavigate().invoke(((Conversation) owner).isGroup() ? new GroupInfo(index) : new ChatInfoKey(index));
                return unit0;
            default:
                // Removes the entry and moves the selection to the previous one.
                ((SnapshotStateList) target).remove(index);
                index--;
                // Example: removing index 3 selects 2, while removing index 0 gives -1, which is
                // clamped to 0.
                int max = Math.max(0, index);
                MutableState selection = (MutableState) owner;
                selection.setValue(max);
                return unit0;
        }
    }
}
