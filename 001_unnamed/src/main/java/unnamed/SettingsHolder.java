package unnamed;

import android.view.View;

import com.tordavio.radio.RadioApp;

/**
 * The speaker-mic settings row: a tap lists the paired devices off the main thread
 * (BackgroundTask kind 9), which then offers them in a choice dialog (kind 8).
 */
public final class SettingsHolder extends PreferenceItemHolder {

    public SettingsHolder(RadioSettingsFragment fragment, View rootView) {
        super(fragment, rootView);
        rootView.setOnClickListener(v -> {
            RadioApp app = AppLocator.getApp(fragment.requireContext());
            app.bgWorker.execute(new BackgroundTask(app, this, (byte) 9));
        });
    }
}
