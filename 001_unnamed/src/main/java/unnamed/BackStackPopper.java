/*
 * Pops the top back-stack record of the holder it wraps, and serves as the ListMatcher the holder
 * calls with its two output lists. matches marks the top record as root and flags the fragment of
 * each op in it as transitioning. It then delegates to popBackStackState and returns that result.
 * When back-stack listeners exist and records were collected, it also gathers the fragments of
 * those records.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class BackStackPopper implements ListMatcher {
    public final SavedStateHolder manager;

    public BackStackPopper(SavedStateHolder manager) {
        this.manager = manager;
    }

    @Override
    public final boolean matches(ArrayList list, ArrayList list2) {
        SavedStateHolder manager = this.manager;

        ArrayList arrayList = manager.backStackListeners;
        ArrayList arrayList2 = manager.backStack;

        boolean isEmpty = arrayList2.isEmpty();
        boolean z = false;
        if (!isEmpty) {

            PanelTransaction lastBackStackEntry = (PanelTransaction) arrayList2.get(arrayList2.size() - 1);
            // The record is stored as root before the pop.
            manager.root = lastBackStackEntry;

            Iterator it = lastBackStackEntry.ops.iterator();

            while (it.hasNext()) {

                Fragment2 fragment = ((BackStackOperation) it.next()).fragment;
                if (fragment != null) {

                    // Flags are set before the pop so the fragments are already marked when
                    // popBackStackState handles them; ops with no fragment are skipped.
                    fragment.transitioning = true;
                }
            }

            z = manager.popBackStackState(list, list2, -1, 0);
        }
        // With no listeners or an empty list, the pop result is returned at once and no fragments
        // are collected.
        if (arrayList.isEmpty() || list.size() <= 0) {
            return z;
        }
        ((Boolean) list2.get(list.size() - 1)).getClass();
        // Insertion-ordered set, so a fragment found in several records appears once, in the order
        // the records were listed.
        LinkedHashSet hashSet = new LinkedHashSet();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            hashSet.addAll(SavedStateHolder.fragmentsOf((PanelTransaction) it2.next()));
        }
        Iterator it3 = arrayList.iterator();

        while (it3.hasNext()) {
            Object next = it3.next();
            if (next == null) {

                Iterator it4 = hashSet.iterator();
                if (!it4.hasNext()) {
                    continue;
                } else {
                    Fragment2 fragment = (Fragment2) it4.next();
                    throw null;
                }
            } else {
                Errors.unsupported();
                return false;
            }
        }
        return z;
    }
}
