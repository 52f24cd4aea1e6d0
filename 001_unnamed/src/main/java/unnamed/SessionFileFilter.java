/*
 * Selects files by name alone, using one of two patterns chosen by mode.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Mode 0 accepts ".json" files; other modes accept "seg_*.jsonl" files.
 */
public final class SessionFileFilter implements FileFilter {
    public final byte mode;
    public SessionFileFilter(byte mode) { this.mode = mode; }

    @Override
    public final boolean accept(File f) {
        switch (mode) {
            case 0:
                // Matching is case-sensitive and checks only the name, so a directory ending in
                // .json passes while data.JSON does not.
                return f.getName().endsWith(".json");
            default:
                return f.getName().startsWith("seg_") && f.getName().endsWith(".jsonl");
        }
    }
}
