package unnamed;

/**
 * One pass of one satellite before it is laid out as a list row: the satellite's NORAD id, its
 * name (null in a single satellite's list, where the title already names it) and the pass.
 */
public final class PassRow {
    public final int id;
    public final String name;
    public final SatellitePass pass;

    public PassRow(int id, String name, SatellitePass pass) {
        this.id = id;
        this.name = name;
        this.pass = pass;
    }
}
