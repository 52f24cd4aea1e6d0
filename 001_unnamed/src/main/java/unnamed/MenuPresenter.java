/*
 * Declares the calls a menu presenter answers: setup with a context and menu, submenu requests,
 * item checks and state updates.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenter {

    void init(Context context, ActionMenu menu);
    boolean onRequest(SubMenuBuilder message);
    void onEvent(StateListener listener);
    void reset();
    boolean isReady();
    
    boolean canHandle(MenuItemImpl item);
    boolean isActive(MenuItemImpl item);
    void setState(ActionMenu callback, boolean focusChangedMessage);
}
