/*
 * Shows a list that an AsyncLoader supplies, diffing each new list in the background. The
 * constructor wires the loader to an AdapterListUpdateCallback on this adapter, so computed
 * changes become adapter notifications, and registers a ListObserver on it. getItemCount and
 * getItem read the loader's readOnlyList, and load passes a new list and a runnable to the loader.
 * The background pool has two threads and is created on first construction, then reused from a
 * static field.
 */
package unnamed;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncListAdapter extends RecyclerAdapterBase {
    public final AsyncLoader dispatcher;

    public AsyncListAdapter(AppConfig config) {
        ListObserver listener = new ListObserver(this);
        Object mainExecutor = AsyncLoader.mainExecutor;
        ListUpdateCallback callback = new AdapterListUpdateCallback(this);
        ExecutorService pool;
        // Lazily create the pool shared by all adapters
        synchronized (StringUtils2.lock) {
            pool = StringUtils2.sharedPool;
            // The null check sits inside the lock so adapters built at once on different threads
            // cannot each create a pool.
            if (pool == null) {
                pool = Executors.newFixedThreadPool(2);
                StringUtils2.sharedPool = pool;
            }
        }
        TaggedHolder2 holder = new TaggedHolder2(pool, config, (byte) 7);
        this.dispatcher = new AsyncLoader(callback, holder);
        this.dispatcher.listeners.add(listener);
    }

    @Override
    public final int getItemCount() {
        return this.dispatcher.readOnlyList.size();
    }

    public final Object getItem(int i) {
        return this.dispatcher.readOnlyList.get(i);
    }

    public final void load(List list, Runnable runnable) {
        this.dispatcher.load(list, runnable);
    }

    /** Called once the shown list has changed; a subclass overrides it to react. */
    public void onCurrentListChanged(List current) {
    }
}
