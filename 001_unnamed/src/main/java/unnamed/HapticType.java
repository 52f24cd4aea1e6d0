package unnamed;

import java.util.Arrays;
import java.util.List;

/** The PTT haptic effects; VibrationProvider builds one effect per entry, indexed by ordinal. */
public enum HapticType {
    CONFIRM,
    ALERT,
    RECORD_HOLD,
    RECORD_COMPLETE;

    public static final List ALL = Arrays.asList(values());
}
