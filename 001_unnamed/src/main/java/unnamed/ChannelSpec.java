package unnamed;

/**
 * One notification channel as NotificationChannelManager registers it: id, name and description
 * resources, importance, whether it shows a badge, whether it is silent (no sound, no vibration),
 * and the lowest SDK it is registered on.
 */
public final class ChannelSpec {
    /** Notification channels exist from API 26. */
    public static final int DEFAULT_MIN_SDK = 26;

    public final String id;
    public final int nameRes;
    public final int descriptionRes;
    public final int importance;
    public final boolean showBadge;
    public final boolean silent;
    public final int minSdk;

    public ChannelSpec(String id, int nameRes, int descriptionRes, int importance, boolean showBadge, boolean silent, int minSdk) {
        this.id = id;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.importance = importance;
        this.showBadge = showBadge;
        this.silent = silent;
        this.minSdk = minSdk;
    }

    /**
     * defaults marks the arguments left at their default: bit 4 showBadge (true), bit 6 minSdk
     * (26). Bit 5 clear marks a silent channel, set a channel that keeps sound and vibration.
     */
    public ChannelSpec(String id, int nameRes, int descriptionRes, int importance, int defaults) {
        this(id, nameRes, descriptionRes, importance, true, (defaults & 32) == 0, DEFAULT_MIN_SDK);
    }
}
