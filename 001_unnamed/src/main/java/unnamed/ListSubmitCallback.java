package unnamed;

/**
 * Runs once the call list a {@link HighlightListAdapter} was given is committed: the adapter
 * highlights the rows' active entry (-1 clears it). Kind 0 follows the resubmit when the view is
 * rebuilt, kind 1 a refresh; both do the same.
 */
public final class ListSubmitCallback implements Runnable {
    public final HighlightListAdapter adapter;
    public final LastHeardRows rows;
    public final byte kind;

    public ListSubmitCallback(HighlightListAdapter adapter, LastHeardRows rows, byte kind) {
        this.adapter = adapter;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.adapter.setSelectedPosition(this.rows.activeIndex);
    }
}
