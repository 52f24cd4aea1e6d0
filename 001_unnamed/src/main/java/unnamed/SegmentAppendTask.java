package unnamed;

import java.io.File;

/**
 * Kind 8: appends one event line to the current diag segment in dir (opening a new segment, which
 * starts with the header line, when needed). Runs on DiagReporter's IO thread.
 */
public final class SegmentAppendTask implements Runnable {
    public final Task header;
    public final String line;
    public final File dir;
    public final byte kind;

    public SegmentAppendTask(Task header, String line, File dir, byte kind) {
        this.header = header;
        this.line = line;
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 8) {
            throw new IllegalArgumentException("SegmentAppendTask kind " + kind);
        }
        DiagReporter.appendLine(() -> dir, header, line);
    }
}
