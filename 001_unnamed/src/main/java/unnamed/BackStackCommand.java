/*
 * Pops saved back-stack state for a SavedStateHolder when matched. With a parent fragment and a
 * negative index, the parent's child manager gets the first try; if it pops, matches returns false
 * without popping here.
 */
package unnamed;

import java.util.ArrayList;

public final class BackStackCommand implements ListMatcher {
    public final SavedStateHolder backStack;
    public final int index;
    
    public BackStackCommand(SavedStateHolder fragmentManager, int position) {
        this.backStack = fragmentManager;
        this.index = position;
    }

    @Override
    public final boolean matches(ArrayList arrayList1, ArrayList arrayList2) {
        SavedStateHolder tmp = this.backStack;
        Fragment2 fragmentManager = tmp.parentFragment;
        int z = this.index;
        if (fragmentManager != null && z < 0 && fragmentManager.getChildManager().popImmediate(-1, 0))
            return false;
        return tmp.popBackStackState(arrayList1, arrayList2, z, 1);
    }
}
