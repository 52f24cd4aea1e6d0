package unnamed;

import org.json.JSONObject;

/**
 * The account's entitlements as a check-in reports them: a JSON object of named flags. A flag that
 * is absent is off (or the caller's default), so a feature it gates stays closed until the server
 * grants it. The flag names memories, sms and video are read from their callers' names.
 */
public final class FlavorConfig {
    public final JSONObject entitlements;

    public FlavorConfig(JSONObject entitlements) {
        this.entitlements = entitlements;
    }

    public final boolean getFlag(String name, boolean defaultValue) {
        return this.entitlements.optBoolean(name, defaultValue);
    }

    public final boolean canEditMemories() {
        return getFlag("memories", false);
    }

    public final boolean hasSms() {
        return getFlag("sms", false);
    }

    public final boolean hasVideo() {
        return getFlag("video", false);
    }
}
