package app.call;

import java.io.File;

/**
 * Pairs a P6.h_2 source with its file; both are fixed at construction.
 */
public final class FileEntry {
    public final P6.h_2 source;
    public final File file;

    public FileEntry(P6.h_2 source, File file) {
        this.source = source;
        this.file = file;
    }
}
