package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The cards of the settings screen, in screen order; the "section" argument names one to scroll
 * to. RadioSettingsFragment maps each ordinal to its card, so the order must match.
 */
public enum SettingsSection {
    GENERAL,
    AUDIO,
    SQUELCH,
    RADIO,
    NOTIFICATIONS,
    ABOUT,
    APP;

    public static final EnumEntries<SettingsSection> entries = EnumEntriesKt.enumEntries(values());
}
