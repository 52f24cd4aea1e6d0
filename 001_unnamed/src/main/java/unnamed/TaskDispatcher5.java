package unnamed;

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
            case 7:
                // A drawer entry posted by handleMenuAction runs once the drawer has closed.
                ((RadioUiHelper) first).performMenuAction((DrawerItem) second);
                return RadioUtils2.UNIT;
            case 15: {
                // The private call permission was granted: call the caller back.
                CallRecord record = (CallRecord) second;
                NotificationUtils.handlePrivateCall((RadioActivity) first, record.callerId, record.callsign, record.mode);
                return RadioUtils2.UNIT;
            }
            case 21:
                // At start the RF module is powered off until the radio screen asks for it.
                ((RadioScreen) second).clear();
                return RadioUtils2.UNIT;
            default:
                // The other kinds belong to their creators' parts and are not written yet.
                throw new IllegalStateException("TaskDispatcher5 kind " + kind + " is not written");
        }
    }
}
