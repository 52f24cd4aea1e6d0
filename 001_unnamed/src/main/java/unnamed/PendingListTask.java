package unnamed;

import java.io.File;
import java.util.Collections;

/**
 * Kind 13: closes the diag segment still being written and returns it as a one-file list (null
 * when there is none), so it goes out after the finished ones. The next line opens a new
 * segment. Runs on DiagReporter's IO thread.
 */
public final class PendingListTask implements Task {
    public final byte kind;

    public PendingListTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind != 13) {
            throw new IllegalArgumentException("PendingListTask kind " + kind);
        }
        File seg = DiagReporter.currentSegment;
        if (seg == null || !seg.exists()) {
            return null;
        }
        DiagReporter.currentSegment = null;
        return Collections.singletonList(seg);
    }
}
