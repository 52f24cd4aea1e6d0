/*
 * Bridges a menu and the alert dialog that shows it. Clicks on dialog rows run the matching menu
 * item, menu close notifications dismiss the dialog, and dismissing the dialog reports the menu to
 * the presenter. menuPresenter, menu and dialog must be set before onClick, onDismiss or onKey
 * runs, because those callbacks read them without null checks.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/** Shows a menu as a list in an alert dialog and closes the menu with the dialog. */
public final class DropdownMenuDialog implements DialogInterface.OnKeyListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        StateListener {
    public MenuPresenter menuPresenter;
    public ActionMenu menu;
    public AppAlertDialog dialog;
    /** The list the dialog shows: the menu's overflow items, made on the first click. */
    public MenuListAdapter adapter;

    @Override
    public final boolean isReady(ActionMenu menu) {
        // Always false, whatever menu is passed.
        return false;
    }

    @Override
    public final void onChanged(ActionMenu menuState,
                                boolean allMenusAreClosing) {
        // Dismisses only when every menu is closing or the change concerns this dialog's own menu;
        // changes to other menus are ignored.
        if (allMenusAreClosing || menuState == menu) {
            BaseAlertDialog alert = dialog;
            if (alert != null) {
                alert.dismiss();
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
                              int position) {
        ActionMenu menu = this.menu;
        MenuPresenter presenter = this.menuPresenter;
        // The adapter is created on first use.
        MenuListAdapter adapter = this.adapter;
        if (adapter == null) {
            adapter = new MenuListAdapter(menu, LayoutInflater.from(dialog.getContext()), true, androidx.appcompat.R.layout.abc_list_menu_item_layout);
            this.adapter = adapter;
        }
        // The item action runs with a null presenter and flags 0.
        menu.performItemAction(adapter.getItem(position), null, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Every dismissal, whether through the key path or any other way, reports the menu to the
        // presenter.
        menuPresenter.setState(menu, true);
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode,
                               KeyEvent event) {
        ActionMenu menu = this.menu;
        // Only key codes 82 and 4 get the tracking handling. Any other key falls through to the
        // menu's shortcut handling at the end, as does any key whose window, decor view or
        // dispatcher state is missing.
        if (keyCode == 82 || keyCode == 4) {
            // A first, unrepeated event with action 0 starts tracking through the decor view, so
            // the later action-1 event can be matched to it. The event is consumed.
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                Window w = dialog.getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds =
                                decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == 1 && !event.isCanceled()) {
                Window w2 = dialog.getWindow();
                if (w2 != null) {
                    View decor2 = w2.getDecorView();
                    if (decor2 != null) {
                        KeyEvent.DispatcherState ds2 =
                                decor2.getKeyDispatcherState();
                        // The menu closes only for a tracked release that was not canceled; a
                        // release with no matching tracked press goes on to performShortcut.
                        if (ds2 != null && ds2.isTracking(event)) {
                            menu.close(true);
                            dialogInterface.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        return menu.performShortcut(keyCode, event, 0);
    }
}
