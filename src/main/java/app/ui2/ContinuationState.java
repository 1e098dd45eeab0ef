/*
 * Keeps the values of a suspended ChatComposables2.sendVideoMessage call across its suspension
 * points, as a ContinuationImpl tied to the caller's completion. When resumed, invokeSuspend
 * stores the result and re-enters sendVideoMessage with itself as the continuation.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {

    public Object savedObject;
    public MessageStrings dataSource;
    public MutableState stateHolder;
    public Object param0;
    public Object savedValue;
    public Object savedState;
    public MutableState stateHolder2;
    public Object savedValue2;
    public String savedText;
    public Object savedValue3;
    public int savedCount;
    public Object resultValue;
    public int resultFlags;

    public ContinuationState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Resume the suspended sendVideoMessage state machine with this result.
        this.resultValue = result;
        // OR-ing 0x80000000 sets only the top bit of resultFlags and keeps its lower bits as they
        // were.
        this.resultFlags |= 0x80000000;
        return ChatComposables2.sendVideoMessage(null, null, null, null, null, 0, null, null, null, null, null, null, this);
    }
}
