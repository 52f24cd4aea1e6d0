package unnamed;

/**
 * A pending change animation: the old holder's view fades out at (fromX, fromY) while the new
 * holder's view moves to (toX, toY) and fades in.
 */
public final class ChangeInfo {
    public BaseViewHolder oldHolder;
    public BaseViewHolder newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
