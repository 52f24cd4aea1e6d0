package unnamed;

/**
 * Runs a result task on the UI thread for a fragment, only while the fragment is still added
 * (a result arriving after the fragment left is dropped). Kind 12 (RadioUiTask's Up Next load)
 * is the only kind.
 */
public final class FragmentRunnable implements Runnable {
    public final Fragment2 fragment;
    public final Task task;
    public final byte kind;

    public FragmentRunnable(Fragment2 fragment, Task task, byte kind) {
        this.fragment = fragment;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            this.task.call();
        }
    }
}
