package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Kind 1: lists the finished diag segments in dir, oldest first, leaving out the segment still
 * being written. Runs on DiagReporter's IO thread.
 */
public final class SegmentListTask implements Task {
    public final File dir;
    public final byte kind;

    public SegmentListTask(File dir, byte kind) {
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind != 1) {
            throw new IllegalArgumentException("SegmentListTask kind " + kind);
        }
        File[] files = dir.listFiles(new SessionFileFilter((byte) 1));
        if (files == null) {
            return null;
        }
        List sorted = Bytes.sortedWith(files, new ItemComparator((byte) 8));
        ArrayList done = new ArrayList(sorted);
        done.remove(DiagReporter.currentSegment);
        return done;
    }
}
