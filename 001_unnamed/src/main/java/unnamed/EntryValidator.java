package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Checks a memory about to be saved against the names already stored in each zone. */
public final class EntryValidator {
    private EntryValidator() {
    }

    /**
     * The stored memory names per zone name. The memory with excludedLocalId (the one being
     * edited) is left out, so keeping its own name is no duplicate.
     */
    public static HashMap indexNames(List memories, String excludedLocalId) {
        HashMap<String, Set<String>> names = new HashMap<>();
        for (Object item : memories) {
            MemorySummary memory = (MemorySummary) item;
            if (memory.localId.equals(excludedLocalId)) {
                continue;
            }
            Set<String> zoneNames = names.get(memory.zoneName);
            if (zoneNames == null) {
                zoneNames = new HashSet<>();
                names.put(memory.zoneName, zoneNames);
            }
            zoneNames.add(memory.memoryName);
        }
        return names;
    }

    /** True when the zone already holds a memory with this name. */
    public static boolean hasDuplicate(HashMap names, String zone, String name) {
        Set zoneNames = (Set) names.get(zone);
        return zoneNames != null && zoneNames.contains(name);
    }
}
