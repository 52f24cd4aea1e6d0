package unnamed;

/**
 * A pass row of the passes list (RowAdapter kind 0): the pass, its quality and the texts shown for
 * it, already formatted.
 */
public final class PassItem implements ListEntry {
    public final SatellitePass pass;
    public final PassQuality quality;
    /** Null hides the start line. */
    public final String startText;
    public final String endText;
    public final String maxElevationText;
    public final String durationText;

    public PassItem(SatellitePass pass, PassQuality quality, String startText, String endText, String maxElevationText, String durationText) {
        this.pass = pass;
        this.quality = quality;
        this.startText = startText;
        this.endText = endText;
        this.maxElevationText = maxElevationText;
        this.durationText = durationText;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PassItem)) return false;
        PassItem o = (PassItem) other;
        return RadioHelpers.safeEquals(this.pass, o.pass) && this.quality == o.quality
                && RadioHelpers.safeEquals(this.startText, o.startText) && RadioHelpers.safeEquals(this.endText, o.endText)
                && RadioHelpers.safeEquals(this.maxElevationText, o.maxElevationText)
                && RadioHelpers.safeEquals(this.durationText, o.durationText);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.pass, this.quality, this.startText, this.endText, this.maxElevationText, this.durationText);
    }
}
