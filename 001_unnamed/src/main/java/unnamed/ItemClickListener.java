/*
 * On each click, builds a ZoneSelectTask for the stored list position and runs it on the app's
 * background worker together with the app's local database. The listener keeps no state between
 * clicks.
 */
package unnamed;

import android.view.View;

import com.tordavio.radio.RadioApp;

import java.util.List;

public final class ItemClickListener implements View.OnClickListener {
    public final ZoneListFragment source;
    public final RadioApp app;
    public final List items;
    public final int position;

    public ItemClickListener(ZoneListFragment source, RadioApp app, List items, int position) {
        this.source = source;
        this.app = app;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The click time is passed to the task as its request time.
        long requestTime = System.currentTimeMillis();
        RadioApp radioApp = app;
        ZoneSelectTask task = new ZoneSelectTask(items, source, requestTime, radioApp, position);
        BackgroundInitializer config = new BackgroundInitializer((byte) 21);
        ChannelController db = radioApp.localDb;
        // Without a local database the click is dropped and no task is queued.
        if (db == null) return;
        radioApp.bgWorker.execute(new BackgroundTask3(task, db, source, radioApp, config));
    }
}
