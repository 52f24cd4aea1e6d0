/*
 * Handles clicks on navigation drawer buttons, with the byte passed in at construction choosing
 * the branch. Every branch does nothing when the fragment has no adapterHolder. Action 0 forwards
 * the SETTINGS item to the helper's menu handling, and action 1 hides the helper's views and then
 * launches an ActionRouter of kind 8 from the activity. Any other value cycles the stored theme
 * mode, tells the activity about the change, refreshes the drawer, and either recreates the
 * activity or shows a toast.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.ui.NavigationDrawerFragment;

/**
 * One listener serves several drawer buttons. Task 0 opens the settings (hiding the views), action
 * 1 hides them and launches, and any other value cycles the theme mode.
 */
public final class DrawerActionListener implements View.OnClickListener {
    public final byte action;
    public final NavigationDrawerFragment fragment;

    public DrawerActionListener(NavigationDrawerFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {
        byte by = action;
        // Stays null unless the fragment found in the container is a NavigationDrawerFragment.
        NavigationDrawerFragment drawer = null;
        NavigationDrawerFragment navigationDrawerFragment = fragment;
        switch (by) {
            case 0: {
                RadioUiHelper radioUiHelper = navigationDrawerFragment.adapterHolder;
                if (radioUiHelper != null) {
                    radioUiHelper.handleMenuAction(DrawerItem.SETTINGS);
                }
                return;
            }
            case 1: {
                RadioUiHelper radioUiHelper = navigationDrawerFragment.adapterHolder;
                if (radioUiHelper != null) {
                    radioUiHelper.hideViews();
                    StringUtils2.launch((RadioActivity) radioUiHelper.primary, null, new ActionRouter(radioUiHelper, (byte) 8));
                }
                return;
            }
            default: {
                RadioUiHelper radioUiHelper = navigationDrawerFragment.adapterHolder;
                if (radioUiHelper != null) {
                    RadioActivity radioActivity4 = (RadioActivity) radioUiHelper.primary;
                    RadioApp radioApp = AppLocator.getApp(radioActivity4);
                    PrefOption prefOption = PrefKeys.THEME_MODE;
                    // With no stored value the starting mode is 3 below API 29 and 0 from API 29
                    // on. Either way the next mode is 1, since neither value is 1 or 2.
                    Integer stored = (Integer) radioApp.getPref(prefOption);
                    int sdk = Build.VERSION.SDK_INT;
                    int n4 = 3;
                    int n5;
                    if (stored != null) {
                        n5 = stored;
                    } else if (sdk < 29) {
                        n5 = 3;
                    } else {
                        n5 = 0;
                    }
                    // cycles the theme mode: 1 -> 2, 2 -> 3, anything else -> 1
                    if (n5 != 1) {
                        if (n5 != 2) {
                            n4 = 1;
                        }
                    } else {
                        n4 = 2;
                    }
                    // The new mode is saved through the activity before the drawer is updated.
                    radioActivity4.onSettingChanged(prefOption.key, n4);
                    // The drawer is looked up in the container by id rather than taken from the
                    // fragment field, and only a NavigationDrawerFragment found there gets the new
                    // mode.
                    Fragment2 found = radioActivity4.fragmentManager().findFragmentById(2131296778);
                    if (found instanceof NavigationDrawerFragment) {
                        drawer = (NavigationDrawerFragment) found;
                    }
                    if (drawer != null) {
                        drawer.mode = n4;
                        drawer.refreshDrawer();
                    }
                    // When updateTheme reports true the activity is recreated; otherwise a long
                    // toast shows a resource string formatted with the value 30.
                    if (radioApp.updateTheme(true)) {
                        radioActivity4.recreate();
                    } else {
                        String string = radioActivity4.getString(2131822188, Integer.valueOf(30));
                        string.getClass();
                        Toast.makeText(radioActivity4, string, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }
}
