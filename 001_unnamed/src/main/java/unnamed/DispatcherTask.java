package unnamed;

/** Work posted by a {@link UiDispatcher}; kind 7 drains its queue, any other kind clears it. */
public final class DispatcherTask implements Runnable {
    public final UiDispatcher dispatcher;
    public final byte kind;

    public DispatcherTask(UiDispatcher dispatcher, byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 7) {
            this.dispatcher.drain();
            return;
        }
        synchronized (this.dispatcher.queue) {
            this.dispatcher.queue.clear();
        }
    }
}
