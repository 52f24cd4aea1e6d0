package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionBarContextView;

/**
 * The activity delegate as its helpers see it: the context and window it serves, the sub-decor
 * that takes the insets, and the action mode shown in the context bar (contextView), in a popup
 * (popup, shown by showActionModePopup) and faded by animator. The night-mode monitors call
 * applyNightMode when power-save mode or the time of day changes.
 */
public abstract class ContextHolder extends AppDelegate {
    public Context context;
    public Window window;
    public ViewGroup subDecor;
    public ActionBarContextView contextView;
    public PopupWindow popup;
    public Runnable showActionModePopup;
    public ViewAnimatorWrapper animator;
    public ActionModeBase actionMode;

    /** Applies the night mode now in force, recreating the activity where allowed. */
    public abstract boolean applyNightMode(boolean allowRecreation, boolean isLocalNightMode);

    /** Tells the activity that the action mode has ended. */
    public abstract void onActionModeFinished();
}
