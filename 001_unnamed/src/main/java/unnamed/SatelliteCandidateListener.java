package unnamed;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

import java.util.List;

/**
 * A dialog button or choice that acts on the three values it was made with. The kind byte selects
 * the work: 0 saves the friend edit (fields, helper, friend), 1 creates the hidden zone typed in
 * the field (field, zone list, context), 2 deletes the zone (zone list, zone name, context),
 * 3 asks for the notification permission (result holder, activity, request key), and 5 stores
 * the chosen pass-alert offset (passes screen, setting, offsets).
 */
public final class SatelliteCandidateListener implements DialogInterface.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public SatelliteCandidateListener(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                RadioUiHelper fields = (RadioUiHelper) this.first;
                FriendRecord friend = (FriendRecord) this.third;
                // An empty nickname is sent as none, which leaves it out of the request.
                String nickname = ((TextView) fields.primary).getText().toString().trim();
                boolean notify = ((CheckBox) fields.secondary).isChecked();
                new ActionDispatcher2(this.second, friend.callsign, (byte) 1)
                        .combine(nickname.length() == 0 ? null : nickname, notify);
                return;
            }
            case 1: {
                String name = ((EditText) this.first).getText().toString().trim();
                // A blank name creates nothing.
                if (name.length() > 0) {
                    ((ZoneListFragment) this.second).createHiddenZone(name);
                }
                return;
            }
            case 2:
                ((ZoneListFragment) this.first).deleteZone((String) this.second);
                return;
            case 3: {
                RadioActivity activity = (RadioActivity) this.second;
                // The prompt is finished here, so its dismissal does not continue the chain; the
                // permission answer is handled by the activity's launcher.
                ((ResultHolder) this.first).finished = true;
                NotificationPrompts.pending = new PendingPrompt((String) this.third, SystemClock.elapsedRealtime(), false);
                activity.notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
                return;
            }
            default: {
                SatellitePassesFragment fragment = (SatellitePassesFragment) this.first;
                // which indexes the offsets list the labels were built from.
                int minutes = ((Number) ((List) this.third).get(which)).intValue();
                NotificationUtils.dismissIfAttached(dialog);
                AppLocator.getApp(fragment.requireContext()).putSetting((IntCodec) this.second, minutes);
                // The header shows the threshold, so it is redrawn with the new value.
                fragment.setHeaderVisible(true);
                return;
            }
        }
    }
}
