package unnamed;

/**
 * Hands a picked index to a SelectionCallback on the thread that runs it (TaskDispatcher3 kind 15
 * posts it to the main handler). kind tells the posting sites apart; 5 is the picker's choice.
 */
public final class SelectionRunnable implements Runnable {
    public final SelectionCallback callback;
    public final int index;
    public final byte kind;

    public SelectionRunnable(SelectionCallback callback, int index, byte kind) {
        this.callback = callback;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onIndexSelected(Integer.valueOf(this.index));
    }
}
