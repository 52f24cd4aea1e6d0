/*
 * Declares the app's setting keys as static objects of six kinds (AppSetting, BooleanConverter,
 * IntCodec, StringPref, DoublePref and one LongPrefKey), each pairing a stored name with a default
 * where its kind takes one. Some fields are aliases that hold the very same object, and some
 * distinct objects carry the same stored name, so two fields may address one setting through
 * different types. Two factory methods build per-satellite keys on demand from a number. During
 * class initialization, reflection over the static fields gathers the declared keys into allKeys
 * and intSettings, so those lists depend on every key field being assigned before them.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The app's stored settings, one key each: int keys default to 0, string keys to "" and boolean
 * keys carry no default of their own, but for the yes/no settings (AppSetting).
 */
public final class PrefKeys {
    /**
     * Private, so no instance is made here; the class only holds static keys, and declaredKeys
     * reads them with a null receiver.
     */
    private PrefKeys() {
    }

    /**
     * BooleanConverter keys pass null as their second argument, so unlike the AppSetting keys they
     * fix no default in this class.
     */
    public static final BooleanConverter APRS_AMBIGUITY = new BooleanConverter("aprs_ambiguity", null);
    // The setup wizard's auto-connect switch reads it (unset: the switch's default), SwitchCallback
    // kind 0 saves it as bluetoothEnabled and the service reads it as autoConnect: one key.
    public static final BooleanConverter aprsEnabledKey = new BooleanConverter("auto_connect", null);
    /**
     * An AppSetting over aprs_share defaulting to false; squelchEnabled below is a separate
     * BooleanConverter carrying this same stored name.
     */
    public static final AppSetting aprsShareKey = new AppSetting("aprs_share", Boolean.FALSE, null);
    public static final AppSetting aprsSupported = new AppSetting("aprs_supported", Boolean.FALSE, null);
    public static final AppSetting autoChipPref = new AppSetting("auto_chip", Boolean.FALSE, null);
    /**
     * The AppSetting over auto_connect, defaulting to false; aprsEnabledKey and bluetoothEnabled
     * are BooleanConverters over the same stored name, so three fields of two types address one
     * name.
     */
    public static final AppSetting autoConnect = new AppSetting("auto_connect", Boolean.FALSE, null);
    public static final BooleanConverter batteryPromptShown = new BooleanConverter("battery_prompt_shown", null);
    public static final BooleanConverter bluetoothEnabled = new BooleanConverter("auto_connect", null);
    public static final AppSetting BT_AUDIO = new AppSetting("bt_audio", Boolean.FALSE, null);
    public static final AppSetting BT_AUDIO_ENABLED = new AppSetting("bt_audio_enabled", Boolean.FALSE, null);
    public static final AppSetting BT_PTT_ENABLED = new AppSetting("bt_ptt_enabled", Boolean.FALSE, null);
    public static final AppSetting BT_PTT_HID = new AppSetting("bt_ptt_hid", Boolean.FALSE, null);
    public static final AppSetting BT_PTT_MEDIA = new AppSetting("bt_ptt_media", Boolean.FALSE, null);
    public static final AppSetting BT_PTT_SPP = new AppSetting("bt_ptt_spp", Boolean.FALSE, null);
    /**
     * A second AppSetting over bt_ptt_enabled with the same default as BT_PTT_ENABLED but a
     * separate object, so allKeys keeps both unless AppSetting's equals treats them as equal;
     * pttEnabled is a third field on this name.
     */
    public static final AppSetting btPttEnabled = new AppSetting("bt_ptt_enabled", Boolean.FALSE, null);
    public static final AppSetting btPttTestEnabled = new AppSetting("bt_ptt_test_enabled", Boolean.FALSE, null);
    public static final AppSetting CALLER_DISPLAY = new AppSetting("caller_display", Boolean.FALSE, null);
    public static final AppSetting cqSetting = new AppSetting("cq", Boolean.FALSE, null);
    // The telemetry settings TelemetrySync sends besides radius and metric units; key and label say the constant's name.
    public static final AppSetting firstSyncedSetting = new AppSetting("first_synced_setting", Boolean.FALSE, "first_synced_setting");
    /**
     * firstSyncedSetting through alwaysSyncedSetting are the only keys in this class given a
     * non-null third argument, a label equal to the stored name.
     */
    public static final AppSetting fourthSyncedSetting = new AppSetting("fourth_synced_setting", Boolean.FALSE, "fourth_synced_setting");
    public static final AppSetting encodedFlagSetting = new AppSetting("encoded_flag_setting", Boolean.FALSE, "encoded_flag_setting");
    public static final AppSetting sixthSyncedSetting = new AppSetting("sixth_synced_setting", Boolean.FALSE, "sixth_synced_setting");
    public static final AppSetting seventhSyncedSetting = new AppSetting("seventh_synced_setting", Boolean.FALSE, "seventh_synced_setting");
    public static final AppSetting alwaysSyncedSetting = new AppSetting("always_synced_setting", Boolean.FALSE, "always_synced_setting");
    public static final BooleanConverter EXACT_ALARM_PROMPTED = new BooleanConverter("exact_alarm_prompted", null);
    public static final BooleanConverter featured = new BooleanConverter("featured", null);
    public static final AppSetting FIRST_TOGGLE = new AppSetting("first_toggle", Boolean.FALSE, null);
    public static final AppSetting holdToArmPref = new AppSetting("hold_to_arm", Boolean.FALSE, null);
    public static final AppSetting MEDIA_KEY_PTT = new AppSetting("media_key_ptt", Boolean.FALSE, null);
    public static final AppSetting mediaSessionAutoStart = new AppSetting("media_session_auto_start", Boolean.FALSE, null);
    public static final AppSetting mediaSessionEnabled = new AppSetting("media_session_enabled", Boolean.FALSE, null);
    /**
     * METRIC, metricUnitsSetting and USE_METRIC carry three different stored names (metric,
     * metric_units, use_metric), so they are three separate keys, not aliases of one another.
     */
    public static final BooleanConverter METRIC = new BooleanConverter("metric", null);
    public static final AppSetting metricUnitsSetting = new AppSetting("metric_units", Boolean.FALSE, null);
    public static final AppSetting modeHintShown = new AppSetting("mode_hint_shown", Boolean.FALSE, null);
    public static final AppSetting nightModeKey = new AppSetting("night_mode", Boolean.FALSE, null);
    public static final BooleanConverter NOTICE_DISMISSED = new BooleanConverter("notice_dismissed", null);
    public static final BooleanConverter OVERLAY_PROMPTED = new BooleanConverter("overlay_prompted", null);
    public static final BooleanConverter PRIMARY_PROMPT_DISMISSED = new BooleanConverter("primary_prompt_dismissed", null);
    public static final BooleanConverter PRIVATE = new BooleanConverter("private", null);
    public static final BooleanConverter PROMPT_DISMISSED = new BooleanConverter("prompt_dismissed", null);
    // The setup's Bluetooth PTT switch (SwitchCallback kind 1) writes the two keys the wizard reads.
    public static final BooleanConverter pttEnabled = new BooleanConverter("bt_ptt_enabled", null);
    /**
     * Carries bt_ptt_test_enabled, the name btPttTestEnabled also uses, while pttEnabled shares
     * bt_ptt_enabled with BT_PTT_ENABLED and btPttEnabled; changing one of these strings alone
     * makes the fields stop sharing a name.
     */
    public static final BooleanConverter pttMode = new BooleanConverter("bt_ptt_test_enabled", null);
    public static final AppSetting SECOND_TOGGLE = new AppSetting("second_toggle", Boolean.FALSE, null);
    public static final AppSetting SCREEN_PTT = new AppSetting("screen_ptt", Boolean.FALSE, null);
    public static final BooleanConverter SECONDARY_PROMPT_DISMISSED = new BooleanConverter("secondary_prompt_dismissed", null);
    public static final AppSetting aprsExtrasKey = new AppSetting("aprs_extras", Boolean.FALSE, null);
    public static final AppSetting locationSetting = new AppSetting("location_enabled", Boolean.FALSE, null);
    public static final AppSetting overlaySetting = new AppSetting("overlay_enabled", Boolean.FALSE, null);
    /**
     * Seven AppSettings here default to true: SETUP_PENDING, passAlertTones, satelliteTuning and
     * the four SHOW_ band switches; each other AppSetting defaults to false.
     */
    public static final AppSetting SETUP_PENDING = new AppSetting("setup_pending", Boolean.TRUE, null);
    /**
     * setupPending and FIRST_RUN_WIZARD_PENDING hold the same object as SETUP_PENDING, not copies,
     * so all three are one key and allKeys lists it once.
     */
    public static final AppSetting setupPending = SETUP_PENDING;
    public static final AppSetting FIRST_RUN_WIZARD_PENDING = SETUP_PENDING;
    public static final BooleanConverter SHOW_ALL_SERVERS = new BooleanConverter("show_all_servers", null);
    // Beeps at AOS, at the pass peak, at LOS and each minute before AOS in the satellite tracker.
    public static final AppSetting passAlertTones = new AppSetting("pass_alert_tones", Boolean.TRUE, null);
    // Whether the satellite tracker offers tuning the radio to the pass.
    public static final AppSetting satelliteTuning = new AppSetting("satellite_tuning", Boolean.TRUE, null);
    public static final AppSetting SHOW_DMR = new AppSetting("show_dmr", Boolean.TRUE, null);
    public static final AppSetting SHOW_FM = new AppSetting("show_fm", Boolean.TRUE, null);
    public static final AppSetting SHOW_UHF = new AppSetting("show_uhf", Boolean.TRUE, null);
    public static final AppSetting SHOW_VHF = new AppSetting("show_vhf", Boolean.TRUE, null);
    public static final BooleanConverter squelchEnabled = new BooleanConverter("aprs_share", null);
    public static final AppSetting SYNC_ALL_KEYS = new AppSetting("sync_all_keys", Boolean.FALSE, null);
    public static final AppSetting SYNC_ENABLED = new AppSetting("sync_enabled", Boolean.FALSE, null);
    public static final AppSetting COMMUNITY_ONLINE_ONLY = new AppSetting("community_online_only", Boolean.FALSE, null);
    public static final BooleanConverter T0 = new BooleanConverter("T0", null);
    public static final AppSetting tapToLatchPref = new AppSetting("tap_to_latch", Boolean.FALSE, null);
    public static final BooleanConverter talkerAlias = new BooleanConverter("talker_alias", null);
    public static final AppSetting TOGGLES_MIGRATED = new AppSetting("toggles_migrated", Boolean.FALSE, null);
    public static final BooleanConverter U0 = new BooleanConverter("U0", null);
    public static final BooleanConverter USE_METRIC = new BooleanConverter("use_metric", null);
    public static final BooleanConverter userAdded = new BooleanConverter("user_added", null);
    /**
     * Latitude, longitude and altitude pass null as their default where the other DoublePref keys
     * pass a number.
     */
    public static final DoublePref LOCATION_LAT = new DoublePref("location_lat", null, null);
    public static final DoublePref LOCATION_LNG = new DoublePref("location_lng", null, null);
    public static final DoublePref LOCATION_ALT = new DoublePref("location_alt", null, null);
    /**
     * Accuracy defaults to Float.MAX_VALUE instead of 0, so an unset accuracy is the largest float
     * value rather than the smallest.
     */
    public static final DoublePref LOCATION_ACCURACY = new DoublePref("location_accuracy", Float.MAX_VALUE, null);
    /**
     * This and the sync and prompt times below default to 0L, so an unset time compares as earlier
     * than any positive stamp.
     */
    public static final DoublePref LOCATION_TIME = new DoublePref("location_time", 0L, null);
    public static final DoublePref nextUpdatePromptAt = new DoublePref("next_update_prompt_at", 0L, null);
    public static final DoublePref PROPAGATION_FETCHED_AT = new DoublePref("propagation_fetched_at", 0L, null);
    /**
     * The field name and the stored name differ: this key carries dmrids_updated_at, and that
     * string, not the field name, is what the object holds.
     */
    public static final DoublePref radioIdLastSyncAt = new DoublePref("dmrids_updated_at", 0L, null);
    public static final DoublePref radioIdNextSyncAt = new DoublePref("radio_id_next_sync_at", 0L, null);
    /**
     * Each IntCodec declared here defaults to 0 except MODE_KEY at 1; the per-item lead times made
     * by leadMinutes default to 5.
     */
    public static final IntCodec a1 = new IntCodec("a1", 0, null);
    public static final IntCodec accountTypeKey = new IntCodec("account_type", 0, null);
    public static final IntCodec animationMode = new IntCodec("animation_mode", 0, null);
    public static final IntCodec aprsSsid = new IntCodec("aprs_ssid", 0, null);
    public static final IntCodec APRS = new IntCodec("aprs", 0, null);
    public static final IntCodec c = new IntCodec("c", 0, null);
    // The setup's APRS SSID switch (SwitchCallback's last kind): -1 is off; updateAprsSummary reads it as aprsSsid.
    public static final IntCodec channelCodec = new IntCodec("aprs_ssid", 0, null);
    public static final IntCodec channelCount = new IntCodec("channel_count", 0, null);
    public static final IntCodec channelKey = new IntCodec("channel", 0, null);
    public static final IntCodec channelNumber = new IntCodec("channel_number", 0, null);
    // The setup wizard's theme cards (ChoiceClickListener kind 0) save the theme index the wizard reads.
    public static final IntCodec channelSetting = new IntCodec("theme_variant", 0, null);
    public static final IntCodec codec = new IntCodec("codec", 0, null);
    public static final IntCodec colorTheme = new IntCodec("color_theme", 0, null);
    public static final IntCodec defaultKey = new IntCodec("default", 0, null);
    public static final IntCodec DMR_ID = new IntCodec("dmr_id", 0, null);
    public static final IntCodec DMR_ESSID = new IntCodec("dmr_essid", 0, null);
    public static final IntCodec ENV_KEY = new IntCodec("rf_env", 0, null);
    public static final IntCodec first = new IntCodec("first", 0, null);
    public static final IntCodec INT_CODEC = new IntCodec("int_codec", 0, null);
    public static final IntCodec joinedChannel = new IntCodec("joined_channel", 0, null);
    public static final IntCodec KEY_PRIMARY = new IntCodec("key_primary", 0, null);
    public static final IntCodec KEY_SECONDARY = new IntCodec("key_secondary", 0, null);
    public static final IntCodec keyFor = new IntCodec("key_for", 0, null);
    public static final IntCodec latchTimeoutPref = new IntCodec("latch_timeout", 0, null);
    public static final IntCodec lastChannel = new IntCodec("last_channel", 0, null);
    public static final IntCodec loginMode = new IntCodec("login_mode", 0, null);
    public static final IntCodec MODE = new IntCodec("mode", 0, null);
    // The mic gain level (0 low, 1 normal, 2 high), the settings screen's "mic_gain" that RadioHost reads too.
    public static final IntCodec MODE_KEY = new IntCodec("mic_gain", 1, null);
    public static final IntCodec orderKey = new IntCodec("order", 0, null);
    public static final IntCodec PTT_LAYOUT_MODE = new IntCodec("ptt_layout_mode", 0, null);
    public static final IntCodec QRG_OFFSET_UHF = new IntCodec("qrg_offset_uhf", 0, null);
    public static final IntCodec QRG_OFFSET_VHF = new IntCodec("qrg_offset_vhf", 0, null);
    /** The settings row's two frequency corrections (AppContext) are the VHF and UHF offsets. */
    public static final IntCodec primaryKey = QRG_OFFSET_VHF;
    public static final IntCodec secondaryKey = QRG_OFFSET_UHF;
    public static final IntCodec R0 = new IntCodec("R0", 0, null);
    public static final IntCodec RX_MODE = new IntCodec("rx_mode", 0, null);
    public static final IntCodec radiusSetting = new IntCodec("radius", 0, null);
    public static final IntCodec radioIdFailureCount = new IntCodec("radio_id_failure_count", 0, null);
    public static final IntCodec second = new IntCodec("second", 0, null);
    public static final IntCodec serverPort = new IntCodec("server_port", 0, null);
    public static final IntCodec SPECIAL_TALKGROUP_ID = new IntCodec("special_talkgroup_id", 0, null);
    public static final IntCodec SYSFS_INVENTORY_VC = new IntCodec("sysfs_inventory_vc", 0, null);
    public static final IntCodec STANDBY_SECONDS = new IntCodec("standby_seconds", 0, null);
    public static final IntCodec THEME_MODE = new IntCodec("theme_mode", 0, null);
    // Int settings the settings screen shows; key text says the constant's name.
    public static final IntCodec BT_KEYCODE = new IntCodec("bt_ptt_keycode", 0, null);
    public static final IntCodec APP_SETTING = new IntCodec("app_setting", 0, null);
    public static final IntCodec APP_OPTION = new IntCodec("app_option", 0, null);
    public static final IntCodec APP_BEHAVIOUR = new IntCodec("app_behaviour", 0, null);
    /**
     * Carries theme_variant, the same stored name as channelSetting, so two separate IntCodec
     * objects address one theme index.
     */
    public static final IntCodec themeIndexKey = new IntCodec("theme_variant", 0, null);
    public static final IntCodec threshold = new IntCodec("threshold", 0, null);
    public static final IntCodec TX_MODE = new IntCodec("tx_mode", 0, null);
    public static final IntCodec TX_TIMEOUT = new IntCodec("tx_timeout", 0, null);
    public static final IntCodec TX_TIMEOUT_LEVEL = new IntCodec("tx_timeout_level", 0, null);
    public static final IntCodec v1 = new IntCodec("v1", 0, null);
    public static final IntCodec VOLUME = new IntCodec("volume", 0, null);
    public static final IntCodec WIDGET_STYLE = new IntCodec("widget_style", 0, null);
    public static final StringPref APP_UPDATE_URL = new StringPref("app_update_url", "", null);
    public static final StringPref APP_UPDATE_VERSION = new StringPref("app_update_version", "", null);
    public static final StringPref AUDIO_TRIMS = new StringPref("audio_trims", "", null);
    public static final StringPref b1 = new StringPref("b1", "", null);
    public static final StringPref callsignKey = new StringPref("callsign", "", null);
    public static final StringPref channelName = new StringPref("channel_name", "", null);
    public static final StringPref CODEC_POLICY = new StringPref("codec_policy", "", null);
    public static final StringPref deviceNamePref = new StringPref("device_name", "", null);
    public static final StringPref DIAG_TYPE_CONFIG = new StringPref("diag_type_config", "", null);
    public static final StringPref DIAG_TYPES = new StringPref("diag_types", "", null);
    public static final StringPref COMMUNITY_TAB = new StringPref("community_tab", "", null);
    /**
     * The only LongPrefKey field in the class, defaulting to 0L.
     */
    public static final LongPrefKey DIAG_VERBOSE_UNTIL = new LongPrefKey("diag_verbose_until", 0L, null);
    public static final StringPref IP_SERVER = new StringPref("ip_server", "", null);
    public static final StringPref IP_USER = new StringPref("ip_user", "", null);
    /** The update the check-in offers (TelemetrySync2 stores it under APP_UPDATE_VERSION/URL). */
    public static final StringPref latestVersion = APP_UPDATE_VERSION;
    public static final StringPref lastChannelName = new StringPref("last_channel_name", "", null);
    public static final StringPref latestVersionUrl = APP_UPDATE_URL;
    public static final StringPref LEGACY_VALUE = new StringPref("legacy_value", "", null);
    /**
     * The only StringPref here whose default is not empty: an unset precision is precise.
     */
    public static final StringPref LOCATION_PRECISION = new StringPref("location_precision", "precise", null);
    public static final StringPref LOGIN_TOKEN = new StringPref("login_token", "", null);
    public static final StringPref LOGIN_USER = new StringPref("login_user", "", null);
    public static final StringPref MIGRATED_VALUE = new StringPref("migrated_value", "", null);
    public static final StringPref networkId = new StringPref("network_id", "", null);
    public static final StringPref dmrId = new StringPref("network_dmr_id", "", null);
    public static final StringPref networkMode = new StringPref("network_mode", "", null);
    public static final StringPref networkRegion = new StringPref("network_region", "", null);
    public static final StringPref networkName = new StringPref("network_name", "", null);
    public static final StringPref networkShortName = new StringPref("network_short_name", "", null);
    public static final StringPref peers = new StringPref("peers", "", null);
    public static final StringPref PENDING_SETTING_CHANGES = new StringPref("pending_setting_changes", "", null);
    public static final StringPref PROPAGATION_JSON = new StringPref("propagation_json", "", null);
    public static final StringPref PREDICTION_API_KEY = new StringPref("prediction_api_key", "", null);
    public static final StringPref radioMode = new StringPref("radio_mode", "", null);
    public static final StringPref radioIdValue = new StringPref("radio_id_value", "", null);
    public static final StringPref recentChannels = new StringPref("recent_channels", "", null);
    /**
     * An alias: RADIO_MODE holds the same object as radioMode, so both fields are one key.
     */
    public static final StringPref RADIO_MODE = radioMode;
    public static final StringPref REMOVED_KEY = new StringPref("removed_key", "", null);
    public static final StringPref RX_GROUP = new StringPref("rx_group", "", null);
    public static final StringPref savedLogin = new StringPref("saved_login", "", null);
    public static final StringPref serverAddress = new StringPref("server_address", "", null);
    public static final StringPref serverId = new StringPref("server_id", "", null);
    public static final StringPref SETTING_TOUCH_TIMES = new StringPref("setting_touch_times", "", null);
    public static final StringPref SELECTED_MEMORY_ID = new StringPref("selected_memory_id", "", null);
    public static final StringPref SORT_ORDER = new StringPref("sort_order", "", null);
    public static final StringPref SPP_DEVICE = new StringPref("spp_device", "", null);
    public static final StringPref SYSFS_INVENTORY = new StringPref("sysfs_inventory", "", null);
    public static final StringPref TERMS_GRACE_UNTIL = new StringPref("terms_grace_until", "", null);
    public static final StringPref TERMS_URL = new StringPref("terms_url", "", null);
    public static final StringPref TERMS_VERSION = new StringPref("terms_version", "", null);
    public static final StringPref ACCEPTED_TERMS_VERSION = new StringPref("accepted_terms_version", "", null);
    /**
     * I, i1, J and K hold the same objects as TERMS_VERSION, TERMS_GRACE_UNTIL, TERMS_URL and
     * ACCEPTED_TERMS_VERSION, so each pair is one key.
     */
    public static final StringPref I = TERMS_VERSION;
    public static final StringPref i1 = TERMS_GRACE_UNTIL;
    public static final StringPref J = TERMS_URL;
    public static final StringPref K = ACCEPTED_TERMS_VERSION;
    public static final StringPref V = new StringPref("V", "", null);
    public static final AppSetting featureToggle = new AppSetting("feature_toggle", Boolean.FALSE, null);
    public static final AppSetting LINKED_SWITCH = new AppSetting("linked_switch", Boolean.FALSE, null);
    public static final AppSetting LINKED_SWITCH_PAIR = new AppSetting("linked_switch_pair", Boolean.FALSE, null);
    public static final AppSetting LINKED_SWITCH_STATE = new AppSetting("linked_switch_state", Boolean.FALSE, null);
    public static final AppSetting OPTION_ENABLED = new AppSetting("option_enabled", Boolean.FALSE, null);
    public static final AppSetting powerKey = new AppSetting("power_section", Boolean.FALSE, null);
    public static final AppSetting scanKey = new AppSetting("scan_section", Boolean.FALSE, null);
    public static final AppSetting FM_HIDE_CALLSIGN = new AppSetting("fm_hide_callsign", Boolean.FALSE, null);
    /**
     * The DMR frequencies and FM start and end values default to 0.0d.
     */
    public static final DoublePref DMR_RX_FREQUENCY = new DoublePref("dmr_rx_frequency", 0.0d, null);
    public static final DoublePref DMR_TX_FREQUENCY = new DoublePref("dmr_tx_frequency", 0.0d, null);
    public static final DoublePref FM_START_VALUE = new DoublePref("fm_start_value", 0.0d, null);
    public static final DoublePref FM_END_VALUE = new DoublePref("fm_end_value", 0.0d, null);
    public static final IntCodec channelValue = new IntCodec("channel_value", 0, null);
    public static final IntCodec DMR_COLOR_CODE = new IntCodec("dmr_color_code", 0, null);
    public static final IntCodec DMR_RADIO_ID = new IntCodec("dmr_radio_id", 0, null);
    public static final IntCodec DMR_SLOT = new IntCodec("dmr_slot", 0, null);
    public static final IntCodec DMR_TALKGROUP = new IntCodec("dmr_talkgroup", 0, null);
    public static final IntCodec dropdownPref = new IntCodec("dropdown", 0, null);
    public static final IntCodec FM_DIRECTION = new IntCodec("fm_direction", 0, null);
    public static final IntCodec FM_END_CODE = new IntCodec("fm_end_code", 0, null);
    public static final IntCodec FM_MODE = new IntCodec("fm_mode", 0, null);
    public static final IntCodec FM_POWER_LEVEL = new IntCodec("fm_power_level", 0, null);
    public static final IntCodec FM_PREFIX_CODE = new IntCodec("fm_prefix_code", 0, null);
    public static final IntCodec FM_START_CODE = new IntCodec("fm_start_code", 0, null);
    public static final IntCodec FM_SUFFIX_CODE = new IntCodec("fm_suffix_code", 0, null);
    public static final IntCodec MIGRATION_FLAG = new IntCodec("migration_flag", 0, null);
    public static final IntCodec PREDICTION_SOURCE = new IntCodec("prediction_source", 0, null);
    public static final IntCodec RADIO_ID_SOURCE = new IntCodec("radio_id_source", 0, null);
    public static final IntCodec SELECTED_CHANNEL = new IntCodec("selected_channel", 0, null);
    public static final IntCodec SLOT_KEY = new IntCodec("slot", 0, null);
    public static final IntCodec TALKGROUP_ID = new IntCodec("talkgroup_id", 0, null);
    public static final IntCodec tuningKeys = new IntCodec("tuning_keys", 0, null);
    public static final StringPref DMR_CALLSIGN = new StringPref("dmr_callsign", "", null);
    public static final IntCodec DMR_POWER = new IntCodec("dmr_power", 0, null);
    public static final StringPref DMR_ZONE_NAME = new StringPref("dmr_zone_name", "", null);
    public static final StringPref FM_CALLSIGN = new StringPref("fm_callsign", "", null);
    public static final StringPref FM_LOCATION = new StringPref("fm_location", "", null);
    public static final StringPref lastMicName = new StringPref("last_mic_name", "", null);
    public static final StringPref RADIO_ID = new StringPref("radio_id", "", null);
    public static final StringPref TALKGROUP_LIST = new StringPref("talkgroup_list", "", null);
    public static final StringPref TALKGROUP_TEXT = new StringPref("talkgroup_text", "", null);

    /** The per-satellite order key; its name starts with one of {@link #perItemKeyPrefixes}. */
    public static IntCodec orderKey(int noradId) {
        // Builds a new key object on each call from the number, so orderKey(40) names order_40 and
        // orderKey(-3) names order_-3; no field holds it, so it never enters allKeys.
        return new IntCodec("order_" + noradId, 0, null);
    }

    /**
     * The per-satellite lead time of a pass alert, in minutes before AOS (one of
     * SatellitePassAlarms.ALERT_OFFSETS_MINUTES).
     */
    public static IntCodec leadMinutes(int noradId) {
        // Same pattern with a default of 5: leadMinutes(40) names lead_40, and an unset lead time
        // gives 5 minutes.
        return new IntCodec("lead_" + noradId, 5, null);
    }

    /** Name prefixes of the keys made per item rather than declared here. */
    public static final List<String> perItemKeyPrefixes = CollectionUtils2.listOf(new String[]{"order_", "lead_"});

    // The two lists below are built from the fields declared before them: keys go above.

    /** Every key declared above, once each (aliases are the same key). */
    public static final List<PrefOption> allKeys = declaredKeys(PrefOption.class);

    /** Every int key declared above. */
    public static final List<IntCodec> intSettings = declaredKeys(IntCodec.class);

    /**
     * Runs during static initialization when allKeys and intSettings are assigned; a key field
     * declared after them would still be null at that point, and type.cast(null) would put a null
     * into the set.
     */
    private static <T> List<T> declaredKeys(Class<T> type) {
        LinkedHashSet<T> keys = new LinkedHashSet<>();
        // getDeclaredFields gives this class's own fields, private ones included, in an order Java
        // does not promise, so the lists need not follow declaration order.
        for (Field field : PrefKeys.class.getDeclaredFields()) {
            // Matches on the field's declared type and its subtypes; the static check keeps out
            // any instance field, which field.get(null) could not read.
            if (Modifier.isStatic(field.getModifiers()) && type.isAssignableFrom(field.getType())) {
                try {
                    // An alias yields the same object as its original, so the set keeps it once at
                    // the place it was first met; separate objects with one stored name stay or
                    // merge according to their own equals.
                    keys.add(type.cast(field.get(null)));
                } catch (IllegalAccessException e) {
                    // Reading this class's own fields from inside it passes Java's access check,
                    // so this only wraps the checked exception; if it were thrown, class
                    // initialization would fail with ExceptionInInitializerError.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Returns a new ArrayList in the set's first-seen order; an empty list means no static
        // field matched the type.
        return new ArrayList<>(keys);
    }
}
