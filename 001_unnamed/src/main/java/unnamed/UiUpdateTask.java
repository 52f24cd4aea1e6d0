/*
 * A Task whose kind picks both the type target is cast to and the action applied with flag; every
 * branch returns RadioUtils2.UNIT. Kinds 0 and 1 push an enabled state to a radio controller, 2
 * updates an RF diagnostics screen, and 3 and any other value refresh satellite pass screens.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class UiUpdateTask implements Task {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public UiUpdateTask(byte kind, Object powerSwitch, boolean b) {
        this.kind = kind;
        this.target = powerSwitch;
        this.flag = b;
    }

    /**
     * Fills the same fields as the other constructor, with the arguments in a different order.
     */
    public UiUpdateTask(boolean flag, Fragment2 activity, byte kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = activity;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                RadioController controller = (RadioController) this.target;
                boolean flag = this.flag;
                // Ordinal 0 sets radioSettings, ordinal 1 sets channelSettings and any other mode
                // changes neither, yet scheduleUpdate still runs.
                int index = controller.mode.ordinal();
                if (index != 0) {
                    if (index == 1) {
                        controller.channelSettings.enabled = flag;
                    }
                } else {
                    controller.radioSettings.enabled = flag;
                }
                controller.scheduleUpdate();
                return RadioUtils2.UNIT;
            }
            case 1: {
                RunboRfController controller = (RunboRfController) this.target;
                // The flag is sent as a single byte, 1 for true and 0 for false; with no transport
                // nothing is sent.
                int value = this.flag ? 1 : 0;
                RunboRadioDriver transport = controller.transport;
                if (transport != null) {
                    transport.sendCommand((byte) 39, new byte[]{(byte) value});
                }
                return RadioUtils2.UNIT;
            }
            case 2: {
                boolean flag = this.flag;
                RfDiagnosticsFragment fragment = (RfDiagnosticsFragment) this.target;
                // true schedules a DelayedTask 500 ms later on the fragment's main handler; false
                // writes a status line built from two string resources, skipped when statusText is
                // null.
                if (flag) {
                    fragment.mainHandler.postDelayed(new DelayedTask(fragment, (byte) 0), 500);
                } else {
                    String string = fragment.getString(2131820816);

                    string.getClass();
                    if (fragment.statusText != null) {
                        String info = fragment.getString(2131820818, string);
                        fragment.statusText.setText(info);
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 3: {
                boolean flag = this.flag;

                SatellitePassFragment fragment = (SatellitePassFragment) this.target;
                TextView textView = fragment.emptyText;

                if (flag) {
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                    fragment.loadPasses();

                    // The up_next fragment is reloaded only when it is found, is an UpNextFragment
                    // and has a view.
                    Fragment2 fragment2 = fragment.getParentManager().findFragmentByTag("up_next");
                    UpNextFragment upNextFragment = fragment2 instanceof UpNextFragment ? (UpNextFragment) fragment2 : null;
                    if (upNextFragment != null && upNextFragment.view != null) {
                        upNextFragment.loadSatelliteData();
                    }
                } else if (textView != null) {
                    textView.setText(2131821914);
                }

                return RadioUtils2.UNIT;
            }
            // Kind 4 and any value not matched above end up here.
            default: {
                boolean flag = this.flag;
                SatellitePassesFragment fragment = (SatellitePassesFragment) this.target;
                TextView textView = fragment.settingsText;
                if (flag) {
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                    fragment.loadPasses();
                } else if (textView != null) {
                    textView.setText(2131821914);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
