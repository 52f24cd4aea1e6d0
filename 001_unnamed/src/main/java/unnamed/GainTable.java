/*
 * Holds one process-wide table of gain entries and picks a gain for a direction, a codec buffer
 * and an optional network tag. The volatile entries array is read once per lookup, so each lookup
 * works on a single array even if the field is reassigned meanwhile.
 */
package unnamed;

public final class GainTable {
    public static final GainTable INSTANCE;
    public volatile GainEntry[] entries;

    public final float lookupGain(GainKind gainType, Buffer scopeId, String resourceTag) {
        scopeId.getClass();
        GainEntry[] snapshot = entries;
        boolean noTag = resourceTag == null || TextUtils2.isBlank(resourceTag);
        double exactGain = Double.NaN;
        double globalGain = Double.NaN;
        for (GainEntry entry : snapshot) {
            // Only finite gains of the matching kind and scope count
            if (entry.direction == gainType && entry.codec == scopeId && entry.levelRev == 1
                    && Math.abs(entry.gain) <= Double.MAX_VALUE) {
                // The first entry whose tag matches, ignoring case, wins, and entries with a blank
                // tag act as a fallback, again first wins. Example: entries tagged "A" = 2.0 and
                // untagged = 1.0 give 2.0 for tag "a" and 1.0 for "B" or no tag.
                String tag = entry.network;
                if (tag != null && !TextUtils2.isBlank(tag)) {
                    if (!noTag && tag.equalsIgnoreCase(resourceTag) && Double.isNaN(exactGain)) {
                        exactGain = entry.gain;
                    }
                } else if (Double.isNaN(globalGain)) {
                    globalGain = entry.gain;
                }
            }
        }

        if (Double.isNaN(exactGain)) {
            if (Double.isNaN(globalGain)) {
                // No usable entry at all yields 0.
                return 0.0f;
            }
            exactGain = globalGain;
        }

        int ordinal = gainType.ordinal();
        double clamped;
        // Ordinal 0 is clamped to [-12, 9] and ordinal 1 to [-6, 3]; for example, 5.0 becomes 3.0
        // for ordinal 1.
        if (ordinal != 0) {
            if (ordinal != 1) {
                Errors.unreachable();
                return 0.0f;
            }
            clamped = RadioUtils.coerceInDouble(exactGain, -6.0, 3.0);
        } else {
            clamped = RadioUtils.coerceInDouble(exactGain, -12.0, 9.0);
        }
        return (float) clamped;
    }

    static {
        GainTable table = new GainTable();
        // The table starts empty, so every lookup returns 0 until entries is assigned.
        table.entries = new GainEntry[0];
        INSTANCE = table;
    }
}
