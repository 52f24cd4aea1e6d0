package unnamed;

import java.util.Set;

/** Tags of the panels the drawer's Satellites entry stands for: the pass list, the list, the tracker. */
public abstract class PanelTags {
    public static final Set SATELLITE_TAGS = CollectionUtils.setOf(new Object[]{"satellites", "sat_passes", "sat_tracker"});
}
