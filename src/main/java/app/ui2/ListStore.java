/*
 * Holds one static SnapshotStateList, created empty when the class is first loaded, so all code
 * that reads ListStore.list shares the same instance.
 */
package app.ui2;

public abstract class ListStore {
    public static final androidx.compose.runtime.snapshots.SnapshotStateList list = new androidx.compose.runtime.snapshots.SnapshotStateList();
}
