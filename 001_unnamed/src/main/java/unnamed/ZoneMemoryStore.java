package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * The memory store as the zone list sees it: the number of zones (count), the memories of one zone
 * (indexOf), the zone names (getNames) and the number of memories (size). Reads go to the
 * database and may fail with IOException.
 */
public interface ZoneMemoryStore {
    int count() throws IOException;

    int indexOf(String name) throws IOException;

    List getNames() throws IOException;

    int size() throws IOException;
}
