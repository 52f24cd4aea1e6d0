package unnamed;

import java.util.Map;

/**
 * The codec policy: per voice mode, whether encoding and decoding are enabled. A mode the table
 * does not list has neither direction.
 */
public final class RouteTable {
    public final Map map;

    public RouteTable(Map map) {
        this.map = map;
    }

    public final boolean encodeEnabled(VoiceMode mode) {
        RouteFlags flags = (RouteFlags) this.map.get(mode);
        return flags != null && flags.encode;
    }

    public final boolean decodeEnabled(VoiceMode mode) {
        RouteFlags flags = (RouteFlags) this.map.get(mode);
        return flags != null && flags.decode;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RouteTable && this.map.equals(((RouteTable) other).map);
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }
}
