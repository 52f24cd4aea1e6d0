package unnamed;

import android.view.View;

/**
 * A settings row that is disabled while its change is applied (DialogClickListener kind 11): the
 * row's view and the screen that shows it; once the change is done the row is enabled again and
 * the screen's activity is told of the setting change.
 */
public final class SettingHolder {
    public final View settings;
    public final Fragment2 owner;

    public SettingHolder(View settings, Fragment2 owner) {
        this.settings = settings;
        this.owner = owner;
    }
}
