package unnamed;

import com.tordavio.radio.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The permission rows of the setup screen, in their order: the microphone, Bluetooth connect,
 * notifications, the battery-optimisation exemption and the overlay grant. special marks the
 * runtime permissions, which the system asks for and may explain; the others open a settings
 * page.
 */
public enum Permission {
    MICROPHONE(R.string.setup_permission_microphone_title, R.string.setup_permission_microphone_summary, true, true),
    BLUETOOTH(R.string.setup_permission_bluetooth_title, R.string.setup_permission_bluetooth_summary, false, true),
    NOTIFICATIONS(R.string.setup_permission_notifications_title, R.string.setup_permission_notifications_summary, false, true),
    BATTERY(R.string.setup_permission_battery_title, R.string.setup_permission_battery_summary, false, false),
    OVERLAY(R.string.setup_permission_overlay_title, R.string.setup_permission_overlay_summary, false, false);

    public static final List<Permission> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int titleRes;
    public final int summaryRes;
    public final boolean required;
    public final boolean special;

    Permission(int titleRes, int summaryRes, boolean required, boolean special) {
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.required = required;
        this.special = special;
    }
}
