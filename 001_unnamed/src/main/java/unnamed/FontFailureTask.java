package unnamed;

/**
 * Tells a font request's callback, on the thread that runs it, that the request failed with the
 * given reason. Nothing is told when the holder has no callback.
 */
public final class FontFailureTask implements Runnable {
    public final DelegateHolder holder;
    public final int reason;

    public FontFailureTask(DelegateHolder holder, int reason) {
        this.holder = holder;
        this.reason = reason;
    }

    @Override
    public final void run() {
        ChannelHelper callback = (ChannelHelper) this.holder.delegate;
        if (callback != null) {
            callback.onFontRequestFailed(this.reason);
        }
    }
}
