package unnamed;

/**
 * The colours the satellite map draws with for the current day or night mode
 * (ArrayMapper.resolveTheme): trackColor for the ground track and the footprint.
 */
public final class Theme {
    public final int trackColor;

    public Theme(int trackColor) {
        this.trackColor = trackColor;
    }
}
