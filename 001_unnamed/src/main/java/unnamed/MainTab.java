/*
 * The three main tabs, each holding the string resource id of its title.
 */
package unnamed;

import com.tordavio.radio.R;

public enum MainTab {
    RADIO(R.string.main_tab_radio),
    EXPLORE(R.string.main_tab_explore),
    APP(R.string.main_tab_app);

    public final int titleRes;

    MainTab(final int titleRes) {
        this.titleRes = titleRes;
    }
}
