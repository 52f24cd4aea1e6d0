package unnamed;

/**
 * Maps a screen (sat_tracker, sat_passes, sat_map, community_map) to the screen it is opened
 * from; the mapping itself is TaskDispatcher4 kind 18, reached through tabFor.
 */
public final class MapTabMapper {
    /** The screen above the given one, or null for an unknown one. */
    public final Transform tabFor() {
        return new TaskDispatcher4(1, this, MapTabMapper.class, "tabFor", "tabFor(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 18);
    }
}
