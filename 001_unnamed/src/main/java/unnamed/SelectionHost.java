package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Owner of a menu list: the menu whose items the list shows and the inflater of its rows.
 */
public class SelectionHost {
    public final ActionMenu menu;
    public final LayoutInflater inflater;

    public SelectionHost(Context context, ActionMenu menu) {
        this.menu = menu;
        this.inflater = LayoutInflater.from(context);
    }
}
