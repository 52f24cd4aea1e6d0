package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the call-sync background steps share: primary makes the signed-in session (a SendTask3),
 * extra enriches a batch of calls before delivery (a Function1). keys gathers the preference keys
 * the steps have written.
 */
public final class SharedState {
    public static final Set keys = new LinkedHashSet();
    public final Object primary;
    public final Object extra;
    /** The executor the steps run on (HomebrewLink posts its GPS reports there). */
    public volatile Object executor;

    public SharedState(Object primary, Object extra) {
        this.primary = primary;
        this.extra = extra;
    }
}
