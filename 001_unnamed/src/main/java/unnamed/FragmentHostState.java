package unnamed;

import android.os.Bundle;

/** What is kept of a fragment while it is away from its host: its child fragments' saved state. */
public final class FragmentHostState {
    /** The child fragments' bundle, as SavedStateHolder.toBundle wrote it; null when none. */
    public Bundle childState;
}
