/*
 * Immutable value object holding one account's registration, subscription, display and check-in
 * fields. equals compares all eleven fields, passing the four reference-typed ones (callsign,
 * radioId, subExpires, checkinServerTimeMs) through RadioHelpers.safeEquals. hashCode folds the
 * same eleven fields into one int with a multiplier of 31, partly through MixUtils helpers, and
 * toString prints every field.
 */
package unnamed;

public final class AccountData {
    public final int accountId;
    public final String callsign;
    /**
     * Boxed so it can be null; hashCode counts a null radioId as 0.
     */
    public final Integer radioId;
    public final boolean licensed;
    public final boolean subscribed;
    public final String subExpires;
    public final boolean isPrivate;
    public final boolean metric;
    public final int checkinWindowDays;
    public final long lastCheckin;
    /**
     * Nullable; hashCode adds it last with no trailing multiply, and null contributes 0.
     */
    public final Long checkinServerTimeMs;

    public AccountData(int accountId, String callsign, Integer radioId, boolean licensed, boolean subscribed,
                       String subExpires, boolean isPrivate, boolean metric, int checkinWindowDays,
                       long lastCheckin, Long checkinServerTimeMs) {
        this.accountId = accountId;
        this.callsign = callsign;
        this.radioId = radioId;
        this.licensed = licensed;
        this.subscribed = subscribed;
        this.subExpires = subExpires;
        this.isPrivate = isPrivate;
        this.metric = metric;
        this.checkinWindowDays = checkinWindowDays;
        this.lastCheckin = lastCheckin;
        this.checkinServerTimeMs = checkinServerTimeMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null and for other types, so both return false here; the class
        // is final, so no subclass can make equality one-sided.
        if (!(other instanceof AccountData)) return false;
        AccountData o = (AccountData) other;
        if (accountId != o.accountId) return false;
        if (!RadioHelpers.safeEquals(callsign, o.callsign)) return false;
        if (!RadioHelpers.safeEquals(radioId, o.radioId)) return false;
        if (licensed != o.licensed) return false;
        if (subscribed != o.subscribed) return false;
        if (!RadioHelpers.safeEquals(subExpires, o.subExpires)) return false;
        if (isPrivate != o.isPrivate) return false;
        if (metric != o.metric) return false;
        if (checkinWindowDays != o.checkinWindowDays) return false;
        if (lastCheckin != o.lastCheckin) return false;
        if (!RadioHelpers.safeEquals(checkinServerTimeMs, o.checkinServerTimeMs)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each step adds a field's hash and multiplies by 31, e.g. accountId 5 gives 155, and a
        // null callsign then gives 155 * 31 = 4805.
        int result = Integer.hashCode(accountId) * 31;
        result = (result + (callsign == null ? 0 : callsign.hashCode())) * 31;
        // radioId is added and multiplied inline before MixUtils.hashBoolean folds in licensed,
        // keeping the field order the same as in equals.
        result = MixUtils.hashBoolean((result + (radioId == null ? 0 : radioId.hashCode())) * 31, 31, licensed);
        result = MixUtils.hashBoolean(result, 31, subscribed);
        result = MixUtils.hashBoolean((result + (subExpires == null ? 0 : subExpires.hashCode())) * 31, 31, isPrivate);
        result = MixUtils.hashBoolean(result, 31, metric);
        result = MixUtils.hashInt(checkinWindowDays, result, 31);
        result = MixUtils.hashLong(lastCheckin, result, 31);
        result = result + (checkinServerTimeMs != null ? checkinServerTimeMs.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Plain concatenation, so null fields print as "null".
        return "AccountData(accountId=" + accountId + ", callsign=" + callsign + ", radioId=" + radioId
                + ", licensed=" + licensed + ", subscribed=" + subscribed
                + ", subExpires=" + subExpires + ", isPrivate=" + isPrivate
                + ", metric=" + metric + ", checkinWindowDays=" + checkinWindowDays
                + ", lastCheckin=" + lastCheckin + ", checkinServerTimeMs=" + checkinServerTimeMs + ")";
    }
}
