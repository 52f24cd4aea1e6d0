package unnamed;

/**
 * The settings the network voice session reads and writes: the operating mode, and the talkgroup
 * last joined with its name and type.
 */
public final class SettingKey {
    public static final IntCodec OPERATING_MODE = PrefKeys.MODE;
    public static final IntCodec LAST_TALKGROUP = PrefKeys.TALKGROUP_ID;
    public static final StringPref LAST_TALKGROUP_NAME = PrefKeys.TALKGROUP_TEXT;
    public static final IntCodec LAST_TALKGROUP_TYPE = new IntCodec("talkgroup_type", 0, null);

    private SettingKey() {
    }
}
