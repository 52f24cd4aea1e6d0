/*
 * Manages the About block of the radio settings screen. reset() passes every pending setting
 * change that parses as an integer to the activity listener, then asks the fragment to push its
 * values again. setupThemePicker() fills in the version label and connects three buttons to
 * AboutAction variants 0, 1 and 2. The fragment and root view come from PreferenceItemHolder. The
 * third button is looked up in parentView instead.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class AboutSection extends PreferenceItemHolder {
    public final View parentView;

    public AboutSection(RadioSettingsFragment radioSettingsFragment, View view, View view2) {
        super(radioSettingsFragment, view);
        // A second view, kept because one of the buttons lives outside this holder's own root
        // view.
        this.parentView = view2;
    }

    @Override
    public final void reset() {
        RadioSettingsFragment radioSettingsFragment = this.fragment;
        SettingsListener listenerType = radioSettingsFragment.listener;
        // With no listener the pending keys are left alone. They are still there when a later
        // reset runs with a listener attached.
        if (listenerType != null) {
            AbstractCollection changedKeys = PendingSettings.changedKeys;
            // The keys are copied before the shared set is cleared, so later changes cannot
            // disturb the loop. Keys that fail to convert are cleared anyway and are not retried.
            Iterable keys = ListUtils.toList(changedKeys);
            changedKeys.clear();
            RadioApp app = AppLocator.getApp(radioSettingsFragment.requireContext());
            ArrayList arrayList = new ArrayList();
            for (String key : (Iterable<String>) keys) {
                String value = app.preferences.getString(key);
                Number number;
                Pair2 pair;
                // Only values that parse as base-10 integers are delivered. For example, a stored
                // "7" arrives as 7, while a stored "abc" or a missing value is dropped without
                // notice.
                if (value != null && (number = IntParser.toIntOrNull(value, 10)) != null) {
                    pair = new Pair2(key, Integer.valueOf(number.intValue()));
                } else {
                    pair = null;
                }
                if (pair != null) {
                    arrayList.add(pair);
                }
            }
            if (!arrayList.isEmpty()) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    Pair2 pair2 = (Pair2) arrayList.get(i);
                    ((RadioActivity) listenerType).onSettingChanged((String) pair2.first, ((Number) pair2.second).intValue());
                }
                // This runs only when at least one value was delivered, so a reset that converts
                // nothing makes no extra push.
                radioSettingsFragment.pushSettingValues();
            }
        }
    }

    @Override
    public final void setupThemePicker() {
        View view = this.rootView;
        TextView versionText = (TextView) view.findViewById(2131297066);
        versionText.setText(this.fragment.getString(2131821953, new Object[]{"26.10.107"}));
        View firstButton = view.findViewById(2131296882);
        firstButton.setOnClickListener(new ClickAdapter(new AboutAction(this, (byte) 0), (byte) 0));
        ViewUtils.applyClickFeedback(firstButton);
        View secondButton = view.findViewById(2131296904);
        secondButton.setOnClickListener(new ClickAdapter(new AboutAction(this, (byte) 1), (byte) 0));
        ViewUtils.applyClickFeedback(secondButton);
        // This button is looked up in parentView, not rootView. It fails if that view does not
        // contain the id.
        View thirdButton = this.parentView.findViewById(2131296919);
        thirdButton.setOnClickListener(new ClickAdapter(new AboutAction(this, (byte) 2), (byte) 0));
        ViewUtils.applyClickFeedback(thirdButton);
    }
}
