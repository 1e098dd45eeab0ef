/*
 * Process-wide Compose state that starts as null and uses structural equality, so assigning an
 * equal value does not count as a change.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class DefaultStateHolder {

    public static final MutableState defaultState;

    static {
        defaultState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }
}
