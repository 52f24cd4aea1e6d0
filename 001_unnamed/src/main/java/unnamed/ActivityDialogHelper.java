/*
 * Shows power-save dialogs for a RadioActivity, reports whether that activity is still alive, and
 * starts a background channel lookup from the view model's status snapshot. showOptions reads the
 * app settings and the power-save mode to pick the dialog's title, message and buttons. Button
 * clicks are handed to DialogClickListener4 or ClickListener2 with an action code.
 */
package unnamed;

import android.app.Activity;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class ActivityDialogHelper {
    public final RadioActivity activity;

    public ActivityDialogHelper(RadioActivity radioactivity) {
        this.activity = radioactivity;
    }

    /**
     * Returns true only when settings exist and check returns true for them. In every other case
     * it may show a dialog and returns false.
     */
    public boolean showOptions(String str, Transform check) {
        RadioActivity radioactivity = this.activity;
        RadioApp app = AppLocator.getApp(radioactivity);
        RadioSettings radioSettings = app.settings;
        if (radioSettings != null && ((Boolean) check.apply(radioSettings)).booleanValue()) {
            return true;
        }
        // The mode is null either when there are no settings or when getMode() returns null. Both
        // cases take the icon-and-title dialog path.
        PowerSaveMode mode = radioSettings != null ? radioSettings.getMode() : null;
        if (mode == null) {
            // With no mode, a dialog appears only if resolvePair gives a pair. Its first number is
            // used as the icon and its second as the title, and the positive button carries action
            // 3.
            Pair2 pair = ThemeResolver.resolvePair(app);
            if (pair != null) {
                int intValue = ((Number) pair.first).intValue();
                int intValue2 = ((Number) pair.second).intValue();
                AlertBuilder builder = new AlertBuilder(radioactivity);
                builder.setIcon(intValue);
                builder.setTitle(intValue2);
                builder.setPositiveButton(2131820615, new DialogClickListener4(this, (byte) 3));
                builder.setNegativeButton(2131820652, null);
                builder.show();
            }
            return false;
        } else {
            AlertBuilder builder2 = new AlertBuilder(radioactivity);
            int i;
            // Title and buttons depend on the power-save state.
            switch (mode.ordinal()) {
                case 0:
                    i = 2131820953;
                    break;
                case 1:
                    i = 2131820925;
                    break;
                case 2:
                    i = 2131820945;
                    break;
                case 3:
                    i = 2131820900;
                    break;
                case 4:
                    i = 2131820901;
                    break;
                case 5:
                    i = 2131820899;
                    break;
                // Ordinals above 5 reach Errors.fail. If that returns, no dialog is shown.
                default:
                    Errors.fail();
                    return false;
            }
            String string2 = radioactivity.getString(i);
            ((AlertParams) builder2.target).title = string2;
            String message = ThemeResolver.describe(radioactivity, mode, str);
            ((AlertParams) builder2.target).message = message;
            // The second switch picks buttons from the same ordinal. For example, ordinal 3 gets a
            // positive button with action 2 and a negative button with no listener. Ordinals 1 and
            // 5 get only a listener-free positive button.
            switch (mode.ordinal()) {
                case 0:
                    builder2.setNeutralButton(radioactivity.getString(2131820628), new DialogClickListener4(this, (byte) 0));
                    builder2.setPositiveButton(radioactivity.getString(2131820652), null);
                    break;
                case 1:
                    builder2.setPositiveButton(radioactivity.getString(2131820652), null);
                    break;
                case 2:
                    builder2.setNeutralButton(radioactivity.getString(2131820685), new DialogClickListener4(this, (byte) 1));
                    builder2.setPositiveButton(radioactivity.getString(2131820652), null);
                    break;
                case 3:
                    builder2.setPositiveButton(radioactivity.getString(2131820622), new DialogClickListener4(this, (byte) 2));
                    builder2.setNegativeButton(radioactivity.getString(2131820832), null);
                    break;
                case 4:
                    // Unlike the other actions, this one uses ClickListener2, which is given the
                    // app.
                    builder2.setPositiveButton(radioactivity.getString(2131820668), new ClickListener2(app, this, (byte) 4));
                    builder2.setNegativeButton(radioactivity.getString(2131820832), null);
                    break;
                case 5:
                    builder2.setPositiveButton(radioactivity.getString(2131820652), null);
                    break;
                default:
                    Errors.fail();
                    return false;
            }
            builder2.show();
            return false;
        }
    }

    /**
     * True while the activity is neither finishing nor destroyed.
     */
    public boolean isActive() {
        Activity context = this.activity;
        return !context.isFinishing() && !context.isDestroyed();
    }

    public void fetchPending() {
        RadioActivity activity = this.activity;
        RadioController viewModel = activity.getViewModel();
        viewModel.statusSnapshot.getClass();
        // A lookup runs only for an untargeted snapshot with an empty channel name and a positive
        // channel number. For example, channel number 0 returns at once.
        if (viewModel.statusSnapshot.hasTarget || viewModel.statusSnapshot.channelName.length() != 0 || viewModel.statusSnapshot.channelNumber <= 0) {
            return;
        }
        // The dispatcher is built with this helper, the snapshot's channel number and notes, and
        // action code 5.
        TaskDispatcher2 taskDispatcher = new TaskDispatcher2(this, viewModel.statusSnapshot.channelNumber, viewModel.statusSnapshot.notes, (byte) 5);
        RadioApp app = AppLocator.getApp(activity);
        // The lookup runs on the app's bgWorker and gets both this helper and the dispatcher built
        // above.
        app.bgWorker.execute(new ChannelLookupTask(app, viewModel.statusSnapshot.notes, viewModel.statusSnapshot.channelNumber, this, taskDispatcher));
    }
}
