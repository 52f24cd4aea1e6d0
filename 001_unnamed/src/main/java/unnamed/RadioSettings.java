package unnamed;

/**
 * What the signed-in account may do, read from the auth store: the reason the network may not be
 * used (null when it may) and the account's feature flags. The three tasks give the API client,
 * the local database and whether the radio is in IP mode.
 */
public final class RadioSettings {
    public final AuthStore authStore;
    public final Task apiClientSource;
    public final Task localDbSource;
    public final Task ipModeSource;
    /** The account's feature flags. */
    public final Flags flags = new Flags();
    /** The app's licence state: appState.license.restriction is what getMode() last found. */
    public final AppState appState = new AppState();

    public RadioSettings(AuthStore authStore, Task apiClientSource, Task localDbSource, Task ipModeSource) {
        this.authStore = authStore;
        this.apiClientSource = apiClientSource;
        this.localDbSource = localDbSource;
        this.ipModeSource = ipModeSource;
    }

    /**
     * The first reason, in PowerSaveMode's declaration order, that the account may not use the
     * network, or null when none applies.
     */
    public final PowerSaveMode getMode() {
        AccountData account = authStore.readAccount();
        if (account == null || !authStore.hasToken()) {
            return restrict(PowerSaveMode.NOT_PAIRED);
        }
        if (!authStore.isFlagSet("subscribed")) {
            return restrict(PowerSaveMode.SUBSCRIPTION);
        }
        if (!authStore.isCheckedIn()) {
            // The same five-minute rollback test as the auth store's: a clock before the last
            // check-in asks for the clock to be set, a passed window asks for a check-in.
            long now = ((Number) authStore.clockSource.call()).longValue();
            String hwRaw = authStore.getValue("clock_high_water");
            Long hw = hwRaw != null ? IntParser.toLongOrNull(hwRaw) : null;
            long highWater = Math.max(authStore.highWater.get(), hw != null ? hw.longValue() : 0L);
            if (now < Math.max(account.lastCheckin, highWater) - 5 * 60 * 1000L) {
                return restrict(PowerSaveMode.CLOCK);
            }
            return restrict(PowerSaveMode.OFFLINE);
        }
        if (account.callsign == null || account.callsign.isEmpty()) {
            return restrict(PowerSaveMode.CALLSIGN);
        }
        return restrict(null);
    }

    private PowerSaveMode restrict(PowerSaveMode mode) {
        appState.license.restriction = mode;
        return mode;
    }

    /** True when nothing keeps the account off the network. */
    public final boolean isReady() {
        return getMode() == null;
    }

    /** An account value as stored, null when absent. */
    public final String getString(String key) {
        return authStore.getValue(key);
    }

    /** An account flag stored as "1" or "0"; an absent flag gives defaultValue. */
    public final boolean getFlag(String key, boolean defaultValue) {
        String value = authStore.getValue(key);
        if (value == null) {
            return defaultValue;
        }
        return RadioHelpers.safeEquals(value, "1");
    }

    /**
     * The account's flags as the auth store holds them ("1" set). Each check first refreshes
     * appState.license.restriction through getMode(), because the mode filter reads it right after
     * a check.
     */
    public final class Flags {
        public boolean has(String key) {
            getMode();
            return authStore.isFlagSet(key);
        }

        /** The flag set is active while the account's subscription is (a guess from the name). */
        public boolean isActive() {
            getMode();
            return authStore.isFlagSet("subscribed");
        }
    }

    public static final class AppState {
        public final License license = new License();
    }

    public static final class License {
        /** Why the account may not use the network now, null when nothing keeps it off. */
        public volatile PowerSaveMode restriction;
    }
}
