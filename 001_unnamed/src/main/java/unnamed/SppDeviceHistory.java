package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Which Bluetooth SPP PTT device SppPttConnection tries next: the promoted address (the last
 * healthy session or the user's pick) first, then the candidates in their tier order, skipping
 * an address after MAX_FAILURES failed attempts. version changes whenever the history does, so a
 * waiting search can tell that a new choice may be possible. Used under SppPttConnection's
 * monitor. (PlayoutController's DeviceHistory is an unrelated generation guard.)
 */
public final class SppDeviceHistory {
    /** Failed attempts after which an address is skipped until a refresh or reset. */
    public static final int MAX_FAILURES = 3;

    public volatile int version;
    private final HashMap<String, Integer> failures = new HashMap<>();
    private String promoted;

    /** Forgets every failure and the promoted address. */
    public void reset() {
        this.failures.clear();
        this.promoted = null;
        this.version++;
    }

    /** The address is tried first from now on, and its failures are forgotten. */
    public void promote(String address) {
        this.promoted = address;
        this.failures.remove(address);
        this.version++;
    }

    public int failCount(String address) {
        Integer count = address == null ? null : this.failures.get(address);
        return count == null ? 0 : count;
    }

    /** Whether the address is skipped for now (MAX_FAILURES failed attempts since a reset). */
    public Boolean isOnCooldown(String address) {
        return failCount(address) >= MAX_FAILURES;
    }

    /** Counts one more failed attempt for the address; returns the new count. */
    public int recordFailure(String address) {
        int count = failCount(address) + 1;
        if (address != null) {
            this.failures.put(address, count);
            if (address.equals(this.promoted) && count >= MAX_FAILURES) {
                this.promoted = null;
            }
        }
        this.version++;
        return count;
    }

    /**
     * The index in addresses to try: the promoted address when it is a candidate, else the first
     * candidate of the lowest tier (groups, by position) not yet skipped, known addresses before
     * unknown ones within a tier; null when every candidate is skipped or unreadable.
     */
    public Integer choose(List addresses, Set known, List groups) {
        if (this.promoted != null) {
            int index = addresses.indexOf(this.promoted);
            if (index >= 0 && failCount(this.promoted) < MAX_FAILURES) {
                return index;
            }
        }
        Integer best = null;
        for (int i = 0; i < addresses.size(); i++) {
            String address = (String) addresses.get(i);
            if (address == null || failCount(address) >= MAX_FAILURES) {
                continue;
            }
            if (best == null || isBetter(i, best, addresses, known, groups)) {
                best = i;
            }
        }
        return best;
    }

    private static boolean isBetter(int candidate, int best, List addresses, Set known, List groups) {
        int tier = ((Number) groups.get(candidate)).intValue();
        int bestTier = ((Number) groups.get(best)).intValue();
        if (tier != bestTier) {
            return tier < bestTier;
        }
        return known.contains(addresses.get(candidate)) && !known.contains(addresses.get(best));
    }

    /** Whether a skipped candidate is a known device, so a later retry of it is worth a deadline. */
    public boolean hasRetryWindow(List addresses, Collection known) {
        for (Object address : addresses) {
            if (address != null && failCount((String) address) >= MAX_FAILURES && known.contains(address)) {
                return true;
            }
        }
        return false;
    }

    /** A new retry round: every failure is forgotten, and a promoted address no longer known is dropped. */
    public void refresh(Set known) {
        if (this.failures.isEmpty()) {
            return;
        }
        this.failures.clear();
        if (this.promoted != null && !known.contains(this.promoted)) {
            this.promoted = null;
        }
        this.version++;
    }
}
