/*
 * Runs one of three drawer-related UI actions chosen by the kind byte: a state reset with two
 * background jobs and a toast (0), opening the diagnostics screen (1), or, for any other kind,
 * filling the navigation drawer fragment from app state and refreshing it. Each branch that
 * touches the activity reads holder.primary as the RadioActivity, and the drawer branch also reads
 * holder.secondary and holder.tertiary as Views. The drawer branch gathers the account and license
 * text, location and FM flags, profile flag, subscription prompt, selected item and theme mode
 * into the fragment's fields, and calls refreshDrawer only after all of them are set.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.ui.NavigationDrawerFragment;

import java.util.concurrent.Executor;

public final class DrawerUpdater implements Task {
    /**
     * Fixed at construction, so one instance runs the same branch on every call.
     */
    public final byte kind;
    /**
     * Only its primary, secondary and tertiary slots are read here.
     */
    public final RadioUiHelper holder;

    public DrawerUpdater(RadioUiHelper obj, byte b2) {
        this.kind = b2;
        this.holder = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind){
            case 0:
                Context context = (RadioActivity) this.holder.primary;
                RadioApp appContext = AppLocator.getApp(context);
                // resetState runs on the calling thread before either background job is handed to
                // bgWorker.
                appContext.resetState();
                Executor executor = appContext.bgWorker;
                executor.execute(new BackgroundTask2(appContext, (byte) 2));
                executor.execute(new BackgroundTask2(appContext, (byte) 3));
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, context.getString(2131822164), 0).show();
                return RadioUtils2.UNIT;
            case 1:
                RadioHelpers.showDiagnosticsFragment((RadioActivity) this.holder.primary);
                return RadioUtils2.UNIT;
            default:
                RadioUiHelper drawerController = this.holder;
                InjectionMode drawerInfo = InjectionMode.UNSUPPORTED;
                // When the drawer content view is null, nothing is changed and UNIT is still
                // returned.
                View drawerContent = (View) drawerController.secondary;
                if (drawerContent != null) {
                    View landscape = (View) drawerController.tertiary;
                    if (landscape != null) {
                        // 0 is View.VISIBLE; the landscape view is optional and is shown only if
                        // present.
                        landscape.setVisibility(0);
                    }
                    drawerContent.setVisibility(0);
                    // Only a NavigationDrawerFragment found under R.id.navigation_drawer is
                    // updated; any other fragment, or none, leaves the drawer fields untouched.
                    Fragment2 fragment = ((RadioActivity) drawerController.primary).fragmentManager().findFragmentById(R.id.navigation_drawer);
                    NavigationDrawerFragment drawer = fragment instanceof NavigationDrawerFragment ? (NavigationDrawerFragment) fragment : null;
                    if (drawer != null) {
                        RadioApp app = AppLocator.getApp((RadioActivity) drawerController.primary);
                        // The fragment gets a reference to this same holder.
                        drawer.adapterHolder = drawerController;
                        AuthStore limiter = AppLocator.getApp((RadioActivity) drawerController.primary).authStore;
                        AccountData account;
                        AccountInfo accountInfo;
                        // accountInfo stays null when there is no auth store or no stored account,
                        // which sets drawerState to null.
                        if (limiter != null && (account = limiter.readAccount()) != null) {
                            // The license state is judged against today's UTC date and the store's
                            // check-in flag.
                            ExpiryStatus status = RadioUtils2.licenseStateOf(account, limiter.isCheckedIn(), RadioUtils2.todayUtc());
                            String callsign = account.callsign;
                            if (callsign == null) {
                                callsign = "";
                            }
                            // A missing callsign or license text becomes an empty string. The
                            // warning flag is true only when the status target is
                            // SubscriptionType.WARNING, so a null status gives false.
                            String expiry = status != null ? RadioUtils2.describeLicense((RadioActivity) drawerController.primary, status) : null;
                            boolean warning = (status != null ? (SubscriptionType) status.target : null) == SubscriptionType.WARNING;
                            accountInfo = new AccountInfo(callsign, expiry != null ? expiry : "", warning);
                        } else {
                            accountInfo = null;
                        }
                        drawer.drawerState = accountInfo;
                        // The cached minimum is used as the latitude and the cached maximum as the
                        // longitude; if either is null, showRecent is false.
                        Double d2 = app.measurementCache.cachedMinimum;
                        if (d2 != null) {
                            double lat = d2.doubleValue();
                            Double d3 = app.measurementCache.cachedMaximum;
                            if (d3 != null) {
                                double lng = d3.doubleValue();
                                // Each flag is a latitude/longitude box: 40.0, -100.0 lies in the
                                // us box, and 18.2, -66.5 in the pr box. The drawer's US-only entry
                                // (showRecent, ordinal 8) shows only when both coordinates are
                                // known and fall inside a box.
                                boolean us = 24.0 <= lat && lat <= 72.0 && -180.0 <= lng && lng <= -66.0;
                                // Both boxes include their edges, so 24.0, -66.0 counts as us.
                                // 20.0, -66.0 fails both boxes because 20.0 is below 24.0 and
                                // above 18.7.
                                boolean pr = 17.5 <= lat && lat <= 18.7 && -68.0 <= lng && lng <= -64.5;
                                if (us) {
                                    drawer.showRecent = true;
                                } else if (pr) {
                                    drawer.showRecent = true;
                                } else {
                                    drawer.showRecent = false;
                                }
                            } else {
                                drawer.showRecent = false;
                            }
                        } else {
                            drawer.showRecent = false;
                        }
                        boolean showRecent;
                        // Outside FM mode the favorites flag is false without looking at the radio
                        // screen.
                        if (((RadioActivity) drawerController.primary).getViewModel().mode == RadioMode2.FM) {
                            RadioScreen radio = AppLocator.getApp((RadioActivity) drawerController.primary).radioScreen;
                            // The FM-only entry (showFavorites, ordinal 3) shows only in FM mode
                            // with a listener whose injection mode is not UNSUPPORTED. A missing listener counts as UNSUPPORTED.
                            showRecent = (radio != null ? radio.getQueue() : drawerInfo) != drawerInfo;
                        } else {
                            showRecent = false;
                        }
                        drawer.showFavorites = showRecent;
                        // The settings entry shows whenever the activity's default profile has a
                        // current value.
                        drawer.showSettings = ((RadioActivity) drawerController.primary).defaultProfile.getCurrent() != null;
                        RadioSettings settings = app.settings;
                        SubscriptionPrompt prompt;
                        // A ready settings object gives no prompt. Otherwise the power-save mode
                        // picks the case, or -1 does when settings or the mode is null.
                        if (settings == null || !settings.isReady()) {
                            PowerSaveMode status2 = settings != null ? settings.getMode() : null;
                            // The NavSection table maps the mode's ordinal to case numbers: 1 asks
                            // for UPDATE, 2 and 3 for SUBSCRIBER, and 4 to 6 for none. Any other
                            // number returns null before onItemClick, selectedItem and mode are
                            // set, so refreshDrawer is not called.
                            switch (status2 == null ? -1 : NavSwitchMaps.$SwitchMap$unnamed$NavSection[status2.ordinal()]) {
                                case -1:
                                case 4:
                                case 5:
                                case 6:
                                    prompt = null;
                                    break;
                                case 1:
                                    prompt = SubscriptionPrompt.UPDATE;
                                    break;
                                case 2:
                                case 3:
                                    prompt = SubscriptionPrompt.SUBSCRIBER;
                                    break;
                                default:
                                    Errors.noWhenBranchMatched();
                                    return null;
                            }
                        } else {
                            prompt = null;
                        }
                        drawer.onItemClick = prompt;
                        String visiblePanelTag = ((RadioActivity) drawerController.primary).getVisiblePanelTag();
                        DrawerItem section = null;
                        if (visiblePanelTag != null) {
                            // Tags are matched exactly; an unknown tag or no visible panel leaves
                            // no item selected.
                            if (visiblePanelTag.equals("call_log")) {
                                section = DrawerItem.LAST_HEARD;
                            } else if (visiblePanelTag.equals("memories")) {
                                section = DrawerItem.MEMORIES;
                            } else if (visiblePanelTag.equals("repeaters")) {
                                section = DrawerItem.REPEATERS;
                            } else if (visiblePanelTag.equals("settings")) {
                                section = DrawerItem.SETTINGS;
                            } else if (visiblePanelTag.equals("community") || visiblePanelTag.equals("community_map")) {
                                // Both community tags select the same item.
                                section = DrawerItem.COMMUNITY;
                            } else if (visiblePanelTag.equals("propagation")) {
                                section = DrawerItem.PROPAGATION;
                            } else if (PanelTags.SATELLITE_TAGS.contains(visiblePanelTag)) {
                                section = DrawerItem.SATELLITES;
                            }
                        }
                        drawer.selectedItem = section;
                        Integer integer = (Integer) app.getPref(PrefKeys.THEME_MODE);
                        // Without a stored theme preference the mode defaults to 0 on API level 29
                        // or newer, and to 3 below it.
                        drawer.mode = integer != null ? integer.intValue() : Build.VERSION.SDK_INT >= 29 ? 0 : 3;
                        // Called last, so the fragment redraws with every field above already set.
                        drawer.refreshDrawer();
                    }
                }
                return RadioUtils2.UNIT;
        }
    }
}
