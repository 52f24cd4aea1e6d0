package unnamed;

import com.tordavio.radio.R;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The drawer's entries. The drawer, its updater and RadioUiHelper.performMenuAction match them
 * by ordinal, so the order is fixed. Entries sharing a tab are listed as one group under its
 * header; QUIT has no tab and is shown only in its own row below the list.
 */
public enum DrawerItem implements ListEntry {
    LAST_HEARD(MainTab.RADIO, R.string.title_call_log),
    MEMORIES(MainTab.RADIO, R.string.title_memories),
    REPEATERS(MainTab.RADIO, R.string.title_repeaters),
    KEYPAD(MainTab.RADIO, R.string.title_keypad),
    CANCEL_OPERATION(MainTab.RADIO, R.string.drawer_cancel_session),
    COMMUNITY(MainTab.EXPLORE, R.string.title_community),
    SATELLITES(MainTab.EXPLORE, R.string.title_satellites),
    PROPAGATION(MainTab.EXPLORE, R.string.title_propagation),
    NWS_REPORT(MainTab.EXPLORE, R.string.title_nws_report),
    APP_UPDATE(MainTab.APP, R.string.action_update),
    SETTINGS(MainTab.APP, R.string.title_settings),
    SEND_LOGS(MainTab.APP, R.string.title_send_logs),
    QUIT(null, R.string.action_quit);

    public static final List<DrawerItem> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final MainTab tab;
    public final int titleRes;

    DrawerItem(MainTab tab, int titleRes) {
        this.tab = tab;
        this.titleRes = titleRes;
    }
}
