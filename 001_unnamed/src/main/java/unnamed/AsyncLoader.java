package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Keeps an adapter's list and moves it to a new one: the diff of the two runs on the config's
 * pool (a kind-0 {@link MultiTaskRunnable}), and its result is applied on the main thread
 * ({@link TaskRunner} kind 4), which sends the updates to host and then calls {@link #deliver}.
 * Config holds the pool in primary and the item comparison ({@link AppConfig}) in secondary.
 */
public final class AsyncLoader {
    public static final Executor mainExecutor = new MainThreadExecutor();

    public final ListUpdateCallback host;
    public final TaggedHolder2 config;
    public final Executor executor;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /** The list last handed in; null while there is none. */
    public List list;
    /** What the adapter shows: a read-only view of list, empty while list is null. */
    public List readOnlyList = Collections.emptyList();
    /** Counts loads, so a diff that a later load overtook is dropped. */
    public int currentGeneration;

    public AsyncLoader(ListUpdateCallback host, TaggedHolder2 config) {
        this.host = host;
        this.config = config;
        this.executor = mainExecutor;
    }

    /** Moves to newList; commitCallback runs once the adapter shows it. Call on the main thread. */
    public final void load(List newList, Runnable commitCallback) {
        int generation = ++this.currentGeneration;
        List oldList = this.list;
        if (newList == oldList) {
            if (commitCallback != null) {
                commitCallback.run();
            }
            return;
        }
        if (newList == null) {
            int removed = oldList.size();
            this.list = null;
            this.readOnlyList = Collections.emptyList();
            this.host.onRemoved(0, removed);
            deliver(commitCallback);
            return;
        }
        if (oldList == null) {
            this.list = newList;
            this.readOnlyList = Collections.unmodifiableList(newList);
            this.host.onInserted(0, newList.size());
            deliver(commitCallback);
            return;
        }
        ((Executor) this.config.primary).execute(new MultiTaskRunnable(this, oldList, newList, generation, commitCallback));
    }

    /** Tells the observers the list changed, then runs commitCallback. */
    public final void deliver(Runnable commitCallback) {
        for (Object listener : this.listeners) {
            ((ListObserver) listener).onCurrentListChanged(this.readOnlyList);
        }
        if (commitCallback != null) {
            commitCallback.run();
        }
    }
}
