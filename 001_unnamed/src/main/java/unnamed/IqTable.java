package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A table found by its name (RadioUtils2.iqTableFor), kept in BY_NAME like BandEntry's. Each table
 * enters BY_NAME under its name when it is made. Guess: no caller in the tree makes one, so which
 * tables exist is not known.
 */
public final class IqTable {
    public static final Map BY_NAME = new ConcurrentHashMap();

    public final String name;

    public IqTable(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }
}
