/*
 * Orders Files by modification time, oldest first; an argument that is not a File fails with
 * ClassCastException.
 */
package app.call;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    public final int compare(Object first, Object second) {
        return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
    }
}
