package unnamed;

/**
 * A pass row of a sectioned list, under the {@link HeaderItem} of its day: its position in the
 * list, the pass it shows (payload, whose id is the satellite's NORAD id) and the texts and
 * quality RowAdapter binds. Rows compare by index and NORAD id (EntryDiffCallback kind 4).
 */
public final class ValueItem implements ListEntry {
    public final int index;
    public final PassRow payload;
    public final SatellitePass pass;
    public final PassQuality quality;
    public final String startText;
    public final String endText;
    public final String maxElevationText;
    public final String durationText;

    public ValueItem(int index, PassRow payload, PassQuality quality, String startText, String endText,
            String maxElevationText, String durationText) {
        this.index = index;
        this.payload = payload;
        this.pass = payload.pass;
        this.quality = quality;
        this.startText = startText;
        this.endText = endText;
        this.maxElevationText = maxElevationText;
        this.durationText = durationText;
    }
}
