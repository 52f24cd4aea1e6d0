package unnamed;

import java.util.LinkedHashMap;

/**
 * Retained store of saved-state handles by key, dropped when cleared.
 */
public final class BasicStore extends CloseableHolder {
    public final LinkedHashMap handles = new LinkedHashMap();

    @Override
    public void onCleared() {
        this.handles.clear();
    }
}
