package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Why the server refuses this device; stored by name under "auth_block".
 */
public enum AuthBlockReason {
    ACCOUNT_DISABLED,
    DEVICE_UNSUPPORTED,
    REPAIR_REQUIRED;

    public static final List<AuthBlockReason> entries = Collections.unmodifiableList(Arrays.asList(values()));
}
