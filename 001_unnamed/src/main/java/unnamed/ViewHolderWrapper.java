package unnamed;

/**
 * The update listener of a show/hide animation (AnimatorUpdateHandler(ViewHolderWrapper, View)):
 * info is the holder of the animated view.
 */
public final class ViewHolderWrapper {
    public final ViewHolderInfo info;

    public ViewHolderWrapper(ViewHolderInfo info) {
        this.info = info;
    }
}
