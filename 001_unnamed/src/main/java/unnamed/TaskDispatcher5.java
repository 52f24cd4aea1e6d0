package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

/**
 * Two-value callbacks, one per kind: first and second are what the creating code captured.
 */
public final class TaskDispatcher5 implements Task {
    public final Object first;
    public final Object second;
    public final byte kind;

    public TaskDispatcher5(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                // Queued behind the RF commands, the action then runs on the main thread.
                ((RadioHost) first).mainHandler.post((Runnable) second);
                return RadioUtils2.UNIT;
            case 2:
                // The media session of Bluetooth PTT, made when first asked for.
                return new MediaSessionController(((BluetoothPttController) second).app);
            case 3:
                // The caller sheet for the tapped Last Heard row.
                ((LastHeardRowFactory) first).model.apply(second);
                return RadioUtils2.UNIT;
            case 6: {
                // The connect packet goes again while no answer has come.
                DcsClient client = (DcsClient) first;
                if (client.connectPending) {
                    client.transport.send((byte[]) second);
                }
                return RadioUtils2.UNIT;
            }
            case 7:
                // A drawer entry posted by handleMenuAction runs once the drawer has closed.
                ((RadioUiHelper) first).performMenuAction((DrawerItem) second);
                return RadioUtils2.UNIT;
            case 9: {
                // The empty memory list's button (second is the ZoneListFragment): NO_MATCH empties
                // the search box (its watcher refilters), the other reasons add a memory as the
                // floating button does.
                View root = ((Fragment2) second).getView();
                if (root != null) {
                    if (first == EmptyStateReason.NO_MATCH) {
                        ((TextView) root.findViewById(2131296584)).setText("");
                    } else {
                        root.findViewById(2131296378).performClick();
                    }
                }
                return RadioUtils2.UNIT;
            }
            case 10:
                CallListPanel.populate((LinearLayout) first, (CallListPanel) second);
                return RadioUtils2.UNIT;
            case 15: {
                // The private call permission was granted: call the caller back.
                CallRecord record = (CallRecord) second;
                NotificationUtils.handlePrivateCall((RadioActivity) first, record.callerId, record.callsign, record.mode);
                return RadioUtils2.UNIT;
            }
            case 20:
                // The keyguard is out of the way: the portal link goes to the callback.
                ((Transform) first).apply(second);
                return RadioUtils2.UNIT;
            case 21:
                // At start the RF module is powered off until the radio screen asks for it.
                ((RadioScreen) second).clear();
                return RadioUtils2.UNIT;
            default:
                throw new IllegalArgumentException("TaskDispatcher5 kind " + kind);
        }
    }
}
