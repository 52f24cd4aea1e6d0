package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The audio settings section (prefs_audio). The layout gives it no rows of its own (no theme picker
 * row, so the base setup would fail): an empty section is hidden.
 */
public final class AudioSection extends PreferenceItemHolder {

    public AudioSection(RadioSettingsFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    @Override
    public final void setupThemePicker() {
        this.rootView.setVisibility(((ViewGroup) this.rootView).getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
