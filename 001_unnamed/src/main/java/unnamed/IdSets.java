package unnamed;

import java.util.LinkedHashSet;

/** Sets of ids kept in a setting as comma-joined numbers, e.g. "1700000000000,1700005400000". */
public final class IdSets {
    private IdSets() {
    }

    /** The numbers in stored, in order; null or empty gives an empty set, and unparsable parts are skipped. */
    public static LinkedHashSet parseLongSet(String stored) {
        LinkedHashSet result = new LinkedHashSet();
        if (stored == null || stored.length() == 0) {
            return result;
        }
        for (String part : stored.split(",")) {
            Long value = IntParser.toLongOrNull(part.trim());
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }
}
