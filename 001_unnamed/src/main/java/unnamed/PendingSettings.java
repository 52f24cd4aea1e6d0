package unnamed;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

/**
 * Keys of radio settings changed since the settings screen last pushed them; AboutSection.reset
 * copies and clears them, then forwards each value to the activity.
 */
public final class PendingSettings {
    public static final AbstractCollection changedKeys = new LinkedHashSet();

    private PendingSettings() {
    }
}
