/*
 * Applies a drawer item to a navigation fragment. The value is cast to DrawerItem and passed to
 * handleMenuAction on the fragment's adapterHolder, and UNIT is returned either way. Both action
 * types take the same path.
 */
package unnamed;

import com.tordavio.radio.ui.NavigationDrawerFragment;

public final class NavigationCallback implements Transform {
    public final byte actionType;
    public final NavigationDrawerFragment fragment;

    public NavigationCallback(NavigationDrawerFragment fragment, byte actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object value) {
        // Throws ClassCastException when the value is not a DrawerItem.
        DrawerItem event = (DrawerItem) value;
        switch (actionType) {
            case 0: {
                RadioUiHelper adapterHolder = this.fragment.adapterHolder;
                // With a null adapterHolder the item is dropped silently, and the call still
                // returns UNIT.
                if (adapterHolder != null) {
                    adapterHolder.handleMenuAction(event);
                }
                return RadioUtils2.UNIT;
            }
            default: {
                RadioUiHelper adapterHolder = this.fragment.adapterHolder;
                if (adapterHolder != null) {
                    adapterHolder.handleMenuAction(event);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
