package unnamed;

/**
 * Maps a map command (sat_tracker, sat_passes, sat_map, community_map) to the tab it opens; the
 * mapping itself is TaskDispatcher4 kind 18, reached through tabFor.
 */
public final class MapTabMapper {
    /** The tab for the command, or null for an unknown command. */
    public final Transform tabFor() {
        return new TaskDispatcher4(1, this, MapTabMapper.class, "tabFor", "tabFor(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 18);
    }
}
