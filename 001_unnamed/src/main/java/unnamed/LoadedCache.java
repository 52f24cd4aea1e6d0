/*
 * Immutable cache snapshot holding a list of entries and an optional load time in milliseconds,
 * compared and hashed by both fields.
 */
package unnamed;

import java.util.List;

public final class LoadedCache implements CacheState {
    public final List entries;
    public final Long cachedAtMs;

    public LoadedCache(List entries, Long cachedAtMs) {
        this.entries = entries;
        this.cachedAtMs = cachedAtMs;
    }

    public LoadedCache(List entries) {
        this.entries = entries;
        // A missing timestamp is stored as null; hashCode counts it as 0 and toString prints null.
        this.cachedAtMs = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoadedCache o)) return false;
        if (!RadioHelpers.safeEquals(entries, o.entries)) return false;
        if (!RadioHelpers.safeEquals(cachedAtMs, o.cachedAtMs)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 31 * entries.hashCode() plus the timestamp's hash, so a null entries list
        // throws here.
        int acc = entries.hashCode();
        int h = 31 * acc;
        Long cachedAt = this.cachedAtMs;
        int ch = cachedAt == null ? 0 : cachedAt.hashCode();
        return h + ch;
    }

    @Override
    public String toString() {
        return "Loaded(entries=" + entries + ", cachedAtMs=" + cachedAtMs + ")";
    }
}
