package unnamed;

/**
 * Receives a scroll view's scroll feedback: progress by a number of pixels on an axis, and hitting
 * the scroll limit at the start or end edge.
 */
public interface ScrollFeedbackProviderImpl {
    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);

    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);
}
