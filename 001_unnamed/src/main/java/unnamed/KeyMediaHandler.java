/*
 * Two-argument function on a BluetoothPttController whose behaviour kind selects. Kind 0 formats a
 * string resource from owner.app with the given argument array. Any other kind handles a
 * media-button KeyEvent: it reports diagnostics when no session is active, copies the event into a
 * KeyEventInfo and returns the result of owner.processKey with the "media" path.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.Arrays;

public final class KeyMediaHandler implements BinaryFunction {
    public final BluetoothPttController owner;
    public final byte kind;

    public KeyMediaHandler(BluetoothPttController owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object combine(Object first, Object second) {
        byte kind = this.kind;
        BluetoothPttController owner = this.owner;
        switch (kind) {
            case 0:
                int resId = ((Integer) first).intValue();
                Object[] args = (Object[]) second;
                // The argument array is copied and spread as the varargs of getString.
                String string = owner.app.getString(resId, Arrays.copyOf(args, args.length));
                return string;
            default:
                KeyEvent event = (KeyEvent) first;
                MediaButtonSource source = (MediaButtonSource) second;

                // Diagnostics only when no session is active. An activity gap is reported on every
                // such event; otherwise the placeholder event is reported once, because sppReady
                // is set to true here.
                if (owner.activeSession == null) {
                    if (owner.inActivityGap) {
                        DiagReporter.reportEvent("bt_ptt_activity_gap_fire", new Pair2[]{new Pair2("keycode", event.getKeyCode()), new Pair2("action", event.getAction())});
                    } else if (!owner.sppReady) {
                        owner.sppReady = true;
                        DiagReporter.reportEvent("bt_ptt_placeholder_fire", new Pair2[]{new Pair2("keycode", event.getKeyCode()), new Pair2("action", event.getAction())});
                    }
                }

                int action = event.getAction();
                int repeatCount = event.getRepeatCount();
                int keyCode = event.getKeyCode();
                int deviceId = event.getDeviceId();
                int inputSource = event.getSource();
                int scanCode = event.getScanCode();
                int flags = event.getFlags();
                long downTime = event.getDownTime();
                long eventTime = event.getEventTime();
                // The copy takes the event's fields as plain values, so processKey works on this
                // snapshot rather than on the KeyEvent itself.
                KeyEventInfo processed = new KeyEventInfo(action, repeatCount, keyCode, deviceId, inputSource, scanCode, flags, downTime, eventTime, false);
                return owner.processKey(processed, "media", source, false);
        }
    }
}
