package unnamed;

/**
 * An end listener of a spring animation (SpringItem.listeners): when the spring settles, the
 * frame loop hides the held progress view once its minimum show time is over.
 */
public final class ProgressHolder {
    public final ProgressView view;

    public ProgressHolder(ProgressView view) {
        this.view = view;
    }
}
