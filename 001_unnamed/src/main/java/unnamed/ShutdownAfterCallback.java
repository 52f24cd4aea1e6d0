/*
 * Callback wrapper that forwards success or failure to a delegate and then shuts the executor
 * down, even if the delegate throws.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownAfterCallback extends ChannelHelper {
    public final ChannelHelper delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(ChannelHelper task, ThreadPoolExecutor executor) {
        this.delegate = task;
        this.executor = executor;
    }

    @Override
    public final void onFailure(Throwable t) {
        ThreadPoolExecutor pool = this.executor;
        try {
            delegate.onFailure(t);
        } finally {
            // shutdown lets already queued tasks finish but rejects new ones; an exception from
            // the delegate still propagates afterwards.
            pool.shutdown();
        }
    }

    @Override
    public final void onSuccess(AppController value) {
        ThreadPoolExecutor pool = this.executor;
        try {
            delegate.onSuccess(value);
        } finally {
            pool.shutdown();
        }
    }
}
