package unnamed;

import java.util.LinkedHashSet;

/**
 * The names of the settings changed while setup runs again from the settings screen, in the order
 * they were first changed.
 */
public final class PermissionStore {
    public static final PermissionStore INSTANCE = new PermissionStore();

    private final LinkedHashSet<String> changed = new LinkedHashSet<>();

    public synchronized void record(String name) {
        this.changed.add(name);
    }
}
