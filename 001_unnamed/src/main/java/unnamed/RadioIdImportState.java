package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A RadioID import being finished (TaskRunnable kind 2): the rows still gathered in batch, the ids
 * the server reported removed, and whether radioid_new is merged into radioid.
 */
public final class RadioIdImportState {
    public final ImportDatabase database;
    public final Refreshable batch;
    public final List<Long> removedIds = new ArrayList<>();
    public boolean mergeNewTable;

    public RadioIdImportState(ImportDatabase database, Refreshable batch) {
        this.database = database;
        this.batch = batch;
    }

    /** Writes the rows still gathered into radioid_new. */
    public void flush() {
        this.batch.refresh();
    }
}
