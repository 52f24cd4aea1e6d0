/*
 * Handles dialog clicks for a zone list entry in one of two roles, picked by kind. Kind 0 handles
 * a three-item menu: index 0 loads the entry on the app's background worker, 1 offers the other
 * zone names in a second dialog, and 2 asks for confirmation. Kind 1 is the positive button of
 * that confirmation and starts controller.fetchMemories with two Choice objects for the entry.
 * Both roles use the fragment and entry given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MemoryMenuListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final ZoneListFragment controller;
    public final MemoryEntry item;

    public MemoryMenuListener(ZoneListFragment controller, MemoryEntry item, byte kind) {
        this.kind = kind;
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                ZoneListFragment controller = this.controller;
                MemoryEntry item = this.item;
                // Menu indexes other than 0, 1 and 2 do nothing.
                switch (which) {
                    case 0: {
                        // Nothing happens when the fragment has no listener or the app has no
                        // localDb. The load passes the activity view model's current mode.
                        RadioActivity activity2 = (RadioActivity) controller.listener;
                        if (activity2 != null) {
                            RadioApp app = AppLocator.getApp(activity2);
                            ChannelController radioController = app.localDb;
                            if (radioController != null) {
                                RadioMode2 mode = activity2.getViewModel().mode;
                                app.bgWorker.execute(new ZoneLoadTask(radioController, null, item, true, activity2, false, mode));
                            }
                        }
                        return;
                    }

                    case 1: {
                        Context context = controller.getContext();
                        if (context != null) {
                            // zones other than the item's own
                            Iterable zoneNames = controller.zoneNames;
                            AtomicInteger idCounter = GroupUtils.idCounter;
                            ArrayList others = new ArrayList();
                            for (Object tmp : zoneNames) {
                                // Each name is compared with the entry's group key, which is
                                // recomputed on every pass.
                                if (!Errors.areEqual((String) tmp, GroupUtils.groupKey(item))) {
                                    others.add(tmp);
                                }
                            }

                            // With no other zones to offer, a toast is shown instead of a dialog.
                            if (others.isEmpty()) {
                                Toast.makeText(context, 2131822144, Toast.LENGTH_SHORT).show();
                            } else {
                                final AlertBuilder builder = new AlertBuilder(context);
                                builder.setTitle(2131820920);

                                // A String array is also a CharSequence array, so this cast holds.
                                final CharSequence[] otherArray = (CharSequence[]) others.toArray(new String[0]);
                                // ChoiceListener kind 1 gets the same others list whose order
                                // matches the rows shown.
                                builder.setItems(otherArray, new ChoiceListener(others, controller, item, context, (byte) 1));
                                builder.show();
                            }

                        }

                        return;
                    }

                    case 2: {
                        Context context3 = controller.getContext();
                        if (context3 != null) {
                            AlertBuilder builder = new AlertBuilder(context3);
                            builder.setTitle(2131820903);
                            ((AlertParams) builder.target).message = controller.getString(2131820847, item.memoryName);
                            // The confirm button reuses this class with kind 1, bound to the same
                            // fragment and entry. The negative button has no listener.
                            MemoryMenuListener r3 = new MemoryMenuListener(controller, item, (byte) 1);
                            builder.setPositiveButton(2131820623, r3);
                            builder.setNegativeButton(2131820832, null);
                            builder.show();
                        }
                    }
                }

                return;
            }
            default: {
                ZoneListFragment controller2 = this.controller;
                MemoryEntry zone = this.item;
                // Choice kinds 0 and 1 both wrap the entry and go to fetchMemories together with a
                // TaskDispatcher3 of kind 5.
                Choice eval = new Choice(zone, (byte) 0);
                Choice apply = new Choice(zone, (byte) 1);
                controller2.fetchMemories(eval, apply, new TaskDispatcher3(controller2, zone, (byte) 5));
            }
        }

    }
}
