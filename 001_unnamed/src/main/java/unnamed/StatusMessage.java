/*
 * Status values, each holding the string resource id of its message text, from READY to
 * NOT_ON_DEVICE.
 */
package unnamed;

import com.tordavio.radio.R;

public enum StatusMessage {
    READY(R.string.status_ready),
    NEEDS_CALLSIGN(R.string.status_needs_callsign),
    NEEDS_SUBSCRIPTION(R.string.status_needs_subscription),
    NOT_ON_DEVICE(R.string.status_not_on_device);

    public final int messageRes;

    StatusMessage(final int messageRes) {
        this.messageRes = messageRes;
    }
}
