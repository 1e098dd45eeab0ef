package app.call;

import java.io.File;

/**
 * Pairs a CancellableContinuation source with its file; both are fixed at construction.
 */
public final class FileEntry {
    public final kotlinx.coroutines.CancellableContinuation source;
    public final File file;

    public FileEntry(kotlinx.coroutines.CancellableContinuation source, File file) {
        this.source = source;
        this.file = file;
    }
}
