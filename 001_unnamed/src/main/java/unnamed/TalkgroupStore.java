package unnamed;

import com.tordavio.radio.RadioApp;

/** Persists the selected talkgroup. */
public final class TalkgroupStore {
    private TalkgroupStore() {
    }

    /**
     * Stores talkgroup as the last one selected. Guess: notify (false at the only caller) would
     * also tell listeners; nothing listens yet.
     */
    public static void select(RadioApp app, int talkgroup, boolean notify) {
        app.putSetting(SettingKey.LAST_TALKGROUP, talkgroup);
    }
}
