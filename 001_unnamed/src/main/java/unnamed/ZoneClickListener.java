package unnamed;

import android.view.View;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * The memory list's buttons. Kinds 0 (the add button of the list) and 1 (the floating button)
 * open the memory editor for a new memory, with the selected zone offered first; kind 2 (add
 * zone) opens the create-zone dialog, the first row of the zone options.
 */
public final class ZoneClickListener implements View.OnClickListener {
    public final ZoneListFragment fragment;
    public final byte kind;

    public ZoneClickListener(ZoneListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ZoneListFragment fragment = this.fragment;
        if (this.kind == 2) {
            new DialogClickListener(fragment, (byte) 5).onClick(null, 0);
            return;
        }
        // The editor needs the hosting activity and the local database; without either the click
        // does nothing.
        ZoneListListener listener = fragment.listener;
        if (listener instanceof RadioActivity) {
            RadioActivity activity = (RadioActivity) listener;
            RadioApp app = AppLocator.getApp(activity);
            ChannelController store = app.localDb;
            if (store != null) {
                app.bgWorker.execute(new ZoneLoadTask(store, fragment.selectedZone, null, false, activity, true, activity.getViewModel().mode));
            }
        }
    }
}
