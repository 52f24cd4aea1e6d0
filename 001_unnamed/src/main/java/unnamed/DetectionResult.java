package unnamed;

/** Whether an input device counts as external, and which evidence decided it. */
public final class DetectionResult {
    public final String source;
    public final boolean external;

    public DetectionResult(String source, boolean external) {
        this.source = source;
        this.external = external;
    }
}
