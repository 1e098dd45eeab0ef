/*
 * Resumes ChatComposables2.sendMessage by calling it again with this object as the continuation;
 * the public fields are open for sendMessage to read and write between calls.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.main.MainViewModel;
import com.sybenix.app.data.ChatMessage;
import com.sybenix.app.data.LinkPreview;
import com.sybenix.app.data.MediaItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of ChatComposables2.sendMessage.
public final class MediaLoadContinuation extends ContinuationImpl {

    public MainViewModel viewModel;
    public MessageStrings strings;
    public SnapshotStateList messages;
    public q0.A_2 listState;
    public MutableState inputState;
    public MutableState progressState;
    public String text;
    public MediaItem mediaItem;
    public ChatMessage message;
    public LinkPreview linkPreview;
    public Object savedValue;
    public Object savedItem;
    public int index;
    public int count;
    public boolean flag;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entry and leaves the lower bits unchanged; result
        // holds the value delivered on resume.
        label |= Integer.MIN_VALUE;
        // Every argument but the last is null, zero or false, and this object is passed last.
        return ChatComposables2.sendMessage(null, null, 0, null, null, null, null, null, null, null, false, null, this);
    }

    public MediaLoadContinuation(Continuation var1) {
        super(var1);
    }
}
