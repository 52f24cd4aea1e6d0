package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Runs a font fetch on the loader's executor and hands its result to the callback on the handler's
 * thread. A fetch that throws hands over null.
 */
public final class FontLoadTask implements Runnable {
    public Callable fetcher;
    public Consumer2 callback;
    public Handler handler;

    @Override
    public final void run() {
        Object result;
        try {
            result = this.fetcher.call();
        } catch (Exception e) {
            result = null;
        }
        final Object fetched = result;
        final Consumer2 consumer = this.callback;
        this.handler.post(() -> consumer.accept(fetched));
    }
}
