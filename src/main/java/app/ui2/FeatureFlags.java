/*
 * Holds shared snapshot state for one on/off flag, which is read through isEnabled and changed by
 * writing enabledState.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.HashMap;

public abstract class FeatureFlags {

    public static final MutableState<Boolean> enabledState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public static final SnapshotStateMap stateMap = new SnapshotStateMap();
    public static final HashMap cache = new HashMap<>();

    public static boolean isEnabled() {
        // Unboxes the stored Boolean, which starts as false.
        return (Boolean) enabledState.getValue();
    }
}
