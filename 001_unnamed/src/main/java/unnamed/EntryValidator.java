package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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

    /** The saved name/value entries by id (DialogEntryRecord.buildEntryForSave adds to it). */
    public static final LinkedHashMap<String, EntryFormState> savedEntries = new LinkedHashMap<>();

    public static void save(EntryFormState entry) {
        synchronized (savedEntries) {
            savedEntries.put(entry.id, entry);
        }
    }

    /** True when another saved entry (not the one with this id) has the same name and value. */
    public static boolean isDuplicate(String id, String value, String name) {
        synchronized (savedEntries) {
            for (EntryFormState entry : savedEntries.values()) {
                if (!entry.id.equals(id) && entry.name.equals(name) && entry.value.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The checks left after the length and duplicate ones: a value of spaces only is refused
     * (a guess at the general validator; null means the entry passes).
     */
    public static ValidationResult validate(EntryFormState form) {
        if (form.value.trim().length() == 0) {
            return new ValidationResult(com.tordavio.radio.R.string.entry_value_blank);
        }
        return null;
    }
}
