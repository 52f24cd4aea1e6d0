package unnamed;

import java.util.HashMap;

/**
 * Retained store of a fragment manager: the retained fragments and the stores of its child
 * managers, by fragment id. Once cleared it is marked so, and the child stores are cleared with
 * it.
 */
public final class ClosingStore extends CloseableHolder {
    public final boolean stateAutomaticallySaved;
    public final HashMap retainedFragments = new HashMap();
    public final HashMap childStores = new HashMap();
    public boolean cleared;

    public ClosingStore(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }

    @Override
    public void onCleared() {
        this.cleared = true;
        for (Object child : this.childStores.values()) {
            ((CloseableHolder) child).close();
        }
        this.childStores.clear();
    }
}
