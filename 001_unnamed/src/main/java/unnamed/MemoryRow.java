/*
 * Value type that pairs a MemoryEntry with a current flag and an optional zone. equals, hashCode
 * and toString all cover these three fields, and zone may be null.
 */
package unnamed;

public final class MemoryRow {
    public final String zone;
    public final boolean current;
    public final MemoryEntry memory;

    public MemoryRow(MemoryEntry memory, boolean current, String zone) {
        this.memory = memory;
        this.current = current;
        this.zone = zone;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MemoryRow) {
                MemoryRow row = (MemoryRow) o;
                // memory must not be null, since equals is called on it directly; zone is compared
                // with RadioHelpers.safeEquals.
                if (memory.equals(row.memory) && current == row.current && RadioHelpers.safeEquals(zone, row.zone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = MixUtils.hashBoolean(memory.hashCode() * 31, 31, current);
        String str = this.zone;
        // A null zone adds 0 to the hash, which keeps hashCode consistent with the equals check on
        // zone.
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MemoryRow(memory=");
        sb.append(memory);
        sb.append(", isCurrent=");
        sb.append(current);
        sb.append(", zone=");
        return MixUtils.appendPair(zone, ")", sb);
    }
}
