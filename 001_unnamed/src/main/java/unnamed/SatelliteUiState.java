package unnamed;

/**
 * What the satellite screens show on the radio activity. trackerVisible is true while the
 * tracker (PassPrefs) is resumed; opening a satellite from a notification skips the tracker when
 * it already shows that satellite.
 */
public final class SatelliteUiState {
    public volatile boolean trackerVisible;
}
