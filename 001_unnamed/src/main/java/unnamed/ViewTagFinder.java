/*
 * Searches a view tree, descending only into views that are keys in viewCache. findTaggedView
 * recurses into a group's children and returns the first non-null result. If none is found, it
 * reads the list stored under a view tag, returning null when that list is absent or empty.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewTagFinder {
    public static final ArrayList trackedViews = new ArrayList<>();
    public WeakHashMap viewCache;
    public SparseArray capturedViews;
    public WeakReference lastDispatched;

    public final View findTaggedView(View view) {
        WeakHashMap weakHashMap = this.viewCache;
        // A null cache, or a view that is not a key in it, ends the search along this branch with
        // null.
        if (weakHashMap != null && weakHashMap.containsKey(view)) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                // Children are visited from the highest index down, so the topmost child in
                // default drawing order is checked first.
                while (true) {
                    childCount--;
                    if (childCount < 0) {
                        break;
                    }
                    View findTaggedView = findTaggedView(viewGroup.getChildAt(childCount));
                    if (findTaggedView != null) {
                        return findTaggedView;
                    }
                }
            }
            ArrayList arrayList = (ArrayList) view.getTag(2131297036);
            if (arrayList == null) {
                return null;
            }
            int lastIndex = arrayList.size() - 1;
            if (lastIndex < 0) {
                return null;
            }
            throw MixUtils.typeMismatch(arrayList, lastIndex);
        }
        return null;
    }
}
