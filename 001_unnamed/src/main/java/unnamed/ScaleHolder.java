package unnamed;

/**
 * The system animator duration scale as last reported to AnimatorScaleListener; 0 means
 * animations are off.
 */
public final class ScaleHolder {
    public volatile float scale;
}
