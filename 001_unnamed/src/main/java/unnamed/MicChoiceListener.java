package unnamed;

import android.content.DialogInterface;

import java.util.List;

/**
 * The microphone list of the settings (BackgroundTask kind 10): entry 0 is "none", entry i the
 * device names[i - 1]. Choosing another entry than the selected one saves it as the last used
 * microphone ("" for none); the dialog closes either way.
 */
public final class MicChoiceListener implements DialogInterface.OnClickListener {
    public final int selected;
    public final List names;
    public final SettingsHolder holder;

    public MicChoiceListener(int selected, List names, SettingsHolder holder) {
        this.selected = selected;
        this.names = names;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == this.selected) {
            return;
        }
        String name = which == 0 ? "" : (String) this.names.get(which - 1);
        AppLocator.getApp(this.holder.fragment.requireContext()).preferences.put(PrefKeys.lastMicName, name);
    }
}
