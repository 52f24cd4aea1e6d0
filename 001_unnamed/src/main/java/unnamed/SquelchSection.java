package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The squelch settings section (prefs_squelch). The layout gives it no rows of its own (no theme picker
 * row, so the base setup would fail): an empty section is hidden.
 */
public final class SquelchSection extends PreferenceItemHolder {

    public SquelchSection(RadioSettingsFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    @Override
    public final void setupThemePicker() {
        this.rootView.setVisibility(((ViewGroup) this.rootView).getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
