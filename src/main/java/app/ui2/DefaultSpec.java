/*
 * A single shared Compose state that starts at 0. Because of structural equality, writing an equal
 * value notifies no readers.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class DefaultSpec {
    public static final MutableState defaultSpec = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
}
