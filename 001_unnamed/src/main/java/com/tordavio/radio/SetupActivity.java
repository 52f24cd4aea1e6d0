/*
 * Runs the setup screen, which is shown both on first run and when opened again with the
 * "run_again" extra. onCreate first checks for a stored account and sends the user to pairing if
 * there is none. Otherwise it builds a greeting, a list of feature statuses, permission rows,
 * settings switches, a night-mode picker and theme preview cards. The permission rows belong to a
 * PermissionChecker and the settings rows to a SetupRowsController; both are held in fields that
 * other lifecycle callbacks read. The requested-permission set is saved and restored under the
 * bundle key "setup_permissions_denied". applyPermissionChanges writes settings for ungranted
 * permissions, marks preference keys dirty and clears the setup-pending flag.
 */
package com.tordavio.radio;

import kotlin.collections.EmptyList;

import androidx.core.view.WindowCompat;

import androidx.activity.result.ActivityResultLauncher;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AccessibilityDelegate;
import unnamed.AccountData;
import unnamed.ActionDispatcher;
import unnamed.ActivityBase;
import unnamed.AppConfig;
import unnamed.AppLocator;
import unnamed.AppSetting;
import unnamed.AuthStore;
import unnamed.BooleanConverter;
import unnamed.ChoiceClickListener;
import unnamed.ClickAdapter;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CollectionUtils3;
import unnamed.Dialogs;
import unnamed.DispatchClickListener;
import unnamed.DropdownPickerRow;
import unnamed.Errors;
import unnamed.FeatureLine;
import unnamed.IntRange2;
import unnamed.InvokeFunction4;
import unnamed.ListUtils;
import unnamed.TaskDispatcher4;
import unnamed.NotificationUtils;
import unnamed.OnClickCallback;
import unnamed.OverlayMode;
import unnamed.PaletteGroup;
import unnamed.Permission;
import unnamed.PermissionCallback;
import unnamed.PermissionChecker;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.PermissionRow;
import unnamed.Registry;
import unnamed.PrefKeys;
import unnamed.Preferences;
import unnamed.PrefOption;
import unnamed.RadioHelpers;
import unnamed.RadioMode3;
import unnamed.RadioUiHelper;
import unnamed.RadioUtils;
import unnamed.SetupRowsController;
import unnamed.StatusMessage;
import unnamed.StringUtils2;
import unnamed.SwitchCallback;
import unnamed.TextUtils2;
import unnamed.ThemePickerDialog;
import unnamed.ThemeResolver;
import unnamed.ThemeStyles;
import unnamed.UiActionHandler;
import unnamed.ViewActionListener;
import unnamed.ViewHelper;
import unnamed.Transform;

public final class SetupActivity extends ActivityBase {

    /** Request code for this screen (guess: the done action reads it; permissions here go through ActivityResultContracts and need none). */
    public static final int REQUEST_CODE = 1;
    /**
     * Stays null when onCreate redirects to pairing, so onResume and onSaveInstanceState check it
     * for null, and applyPermissionChanges fails through throwLateinit.
     */
    public PermissionChecker permissions;
    /**
     * Assigned only at the very end of onCreate, after every row is wired, so a null value means
     * the settings UI was never built.
     */
    public SetupRowsController controller;
    public final ActivityResultLauncher permissionLauncher;

    public SetupActivity() {
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        // The launcher is registered in the constructor because the Activity Result API requires
        // registration before the activity reaches STARTED.
        permissionLauncher = registerLauncher(new ActionDispatcher(this, (byte) 9), contract);
    }

    @Override
    public final void attachBaseContext(Context context) {
        context.getClass();
        // Wrapping the base context here means every resource lookup, including the layouts and
        // strings loaded in onCreate, resolves through the locale chosen by
        // PairingActivity.wrapLocale.
        super.attachBaseContext(PairingActivity.wrapLocale(context));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        configuration.getClass();
        super.onConfigurationChanged(configuration);
        // Orientation is applied again on every configuration change, as well as once in onCreate.
        NotificationUtils.applyScreenOrientation(this, configuration);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String string;
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        config.getClass();
        NotificationUtils.applyScreenOrientation(this, config);
        RadioApp app = AppLocator.getApp(this);
        int themeOrNull = app.getThemeOverlay();
        // A stored value of 0 means no overlay; it is mapped to null so that no style is applied.
        Integer storedThemeId = themeOrNull == 0 ? null : themeOrNull;
        if (storedThemeId != null) {
            // Forcing the style before setContentView lets the inflated views pick up the
            // overlay's attributes.
            getTheme().applyStyle(storedThemeId.intValue(), true);
        }
        PairingActivity.prepareWindow(this);
        final AuthStore authStore = app.authStore;
        final AccountData account = authStore != null ? authStore.readAccount() : null;
        // A missing AuthStore is handled the same way as a missing account. The early return
        // leaves permissions and controller null, which the later callbacks rely on.
        if (account == null) {
            startActivity(new Intent(this, PairingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_setup);
        // False selects light status bar icons, for use over a dark status bar background.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        TextView greeting = (TextView) findViewById(R.id.setupWelcome);
        final String callsignLabel = account.callsign;
        // The callsign-formatted greeting is used only for a non-null, non-blank callsign. For
        // example, "  " or null falls back to the generic setup_welcome text.
        if (callsignLabel != null) {
            String it = TextUtils2.isBlank(callsignLabel) ? null : callsignLabel;
            if (it != null) {
                string = getString(R.string.setup_welcome_callsign, new Object[]{it});
                if (string == null) {
                    string = getString(R.string.setup_welcome, new Object[0]);
                }
            } else {
                string = getString(R.string.setup_welcome, new Object[0]);
            }
        } else {
            string = getString(R.string.setup_welcome, new Object[0]);
        }
        greeting.setText(string);
        ViewHelper.setScreenReaderFocusable(greeting, true);
        View findViewById = findViewById(R.id.setupFeatures);
        findViewById.getClass();
        ViewGroup featureContainer = (ViewGroup) findViewById;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final boolean deviceConnected = app.hasRadioDevice;
        final boolean licensed = account.licensed;
        // IP networks and online share one status, which depends only on whether the account is
        // subscribed.
        StatusMessage status = account.subscribed ? StatusMessage.READY : StatusMessage.NEEDS_SUBSCRIPTION;
        RadioMode3 radioMode3 = RadioMode3.FM;
        StatusMessage status2 = status;
        FeatureLine[] featureLineArr = new FeatureLine[4];
        // Worked example: with a device connected, licensed false and subscribed true, the rows
        // read FM READY, DMR NEEDS_CALLSIGN, IP READY and ONLINE READY. Without a device, FM and
        // DMR both show NOT_ON_DEVICE whatever the licence state.
        featureLineArr[0] = new FeatureLine(radioMode3, deviceConnected ? StatusMessage.READY : StatusMessage.NOT_ON_DEVICE);
        RadioMode3 dmr = RadioMode3.DMR;
        StatusMessage dmrUnlocked = licensed ? StatusMessage.READY : StatusMessage.NEEDS_CALLSIGN;
        featureLineArr[1] = new FeatureLine(dmr, deviceConnected ? dmrUnlocked : StatusMessage.NOT_ON_DEVICE);
        RadioMode3 ipMode = RadioMode3.IP_NETWORKS;
        StatusMessage ipUnlocked = status2;
        featureLineArr[2] = new FeatureLine(ipMode, ipUnlocked);
        RadioMode3 online = RadioMode3.ONLINE;
        featureLineArr[3] = new FeatureLine(online, ipUnlocked);
        List<FeatureLine> list = (List<FeatureLine>) CollectionUtils2.listOf(featureLineArr);
        for (FeatureLine item : list) {
            // Inflating with attachToRoot false and then calling addView gives each row layout
            // params from the container without attaching it twice.
            View itemView = layoutInflater.inflate(R.layout.item_setup_feature, featureContainer, false);
            ((TextView) itemView.findViewById(R.id.featureTitle)).setText(item.feature.labelRes3);
            ((TextView) itemView.findViewById(R.id.featureStatus)).setText(item.status.messageRes);
            featureContainer.addView(itemView);
        }
        // The checker must exist before the saved state is restored, because restored entries are
        // added to its requestedPermissions collection.
        this.permissions = new PermissionChecker(this, new PermissionCallback(this, (byte) 2));
        View findViewById2 = findViewById(R.id.setupPermissions);
        findViewById2.getClass();
        ViewGroup permContainer = (ViewGroup) findViewById2;
        if (savedInstanceState != null) {
            ArrayList<String> deniedNames = savedInstanceState.getStringArrayList("setup_permissions_denied");
            if (deniedNames != null) {
                // Saved names are enum names written by onSaveInstanceState. Names with no
                // matching Permission entry are dropped silently.
                Collection denied = permissions.requestedPermissions;
                for (String deniedName : deniedNames) {
                    // Map each saved name back to its Permission entry
                    Permission match = null;
                    Iterator iterator = Permission.entries.iterator();
                    while (iterator.hasNext()) {
                        Permission candidate = (Permission) iterator.next();
                        if (RadioHelpers.safeEquals(candidate.name(), deniedName)) {
                            match = candidate;
                            break;
                        }
                    }
                    if (match != null) {
                        denied.add(match);
                    }
                }
            }
        }
        LayoutInflater layoutInflater2 = LayoutInflater.from(permissions.activity);
        // Each permission gets a clickable row that dispatches to the checker with its
        // PermissionRow. Every row is queued in pendingRows so that refreshRows can update all of
        // them.
        for (Object element : permissions.permissions) {
            Permission perm = (Permission) element;
            View permView = layoutInflater2.inflate(R.layout.item_setup_permission, permContainer, false);
            ((TextView) permView.findViewById(R.id.permissionTitle)).setText(perm.titleRes);
            ((TextView) permView.findViewById(R.id.permissionRequirement)).setText(perm.required ? R.string.setup_required_setting : R.string.setup_optional_setting);
            ((TextView) permView.findViewById(R.id.permissionSummary)).setText(perm.summaryRes);
            PermissionRow row = new PermissionRow(perm, permView);
            permView.setOnClickListener(new DispatchClickListener(permissions, row, (byte) 17));
            ViewHelper.setAccessibilityDelegateCompat(permView, new AccessibilityDelegate((byte) 3));
            permContainer.addView(permView);
            permissions.pendingRows.add(row);
        }
        // Called once after every row has been added, and again from each onResume.
        permissions.refreshRows();
        Set countryCodes = SetupRowsController.restrictedCountryCodes;
        boolean enabled = (Boolean) RadioApp.readPreference(app, PrefKeys.aprsSupported);
        // APRS settings are always shown when setup is run again; on first run they appear only if
        // the aprsSupported preference is true.
        boolean showAprs = isRunAgain() || enabled;
        boolean isRunAgain = isRunAgain();
        // On a repeat run the controller's action is bound to Registry.record; on first run a
        // UiActionHandler is used instead.
        Transform action = isRunAgain ? new TaskDispatcher4(1, Registry.INSTANCE, Registry.class, "record", "record(Ljava/lang/String;)V", 0, (byte) 25) : new UiActionHandler((byte) 6);
        SetupRowsController controller = new SetupRowsController(this, action);
        View findViewById3 = findViewById(R.id.setupSettings);
        findViewById3.getClass();
        View rowAutoConnect = findViewById3.findViewById(R.id.rowAutoConnect);
        rowAutoConnect.getClass();
        View autoConnectSwitch = findViewById3.findViewById(R.id.switchAutoConnect);
        autoConnectSwitch.getClass();
        RadioUiHelper radioUiHelper = new RadioUiHelper(rowAutoConnect, (MaterialSwitch) autoConnectSwitch, new SwitchCallback(controller, (byte) 0));
        RadioApp settingsApp = AppLocator.getApp(this);
        Preferences settingsStore = settingsApp.preferences;
        BooleanConverter booleanConverter = PrefKeys.aprsEnabledKey;
        boolean booleanValue = settingsApp.hasRadioDevice;
        settingsStore.getClass();
        booleanConverter.getClass();
        Boolean bool = (Boolean) RadioHelpers.lookupValue(settingsStore, booleanConverter);
        // Uses the stored aprsEnabledKey value when one exists. Otherwise the default is the
        // inverse of hasRadioDevice, so on a radio device with nothing stored the switch starts
        // unchecked.
        radioUiHelper.setSwitchChecked(bool != null ? bool.booleanValue() : !booleanValue);
        View findViewById4 = findViewById3.findViewById(R.id.rowDeviceSettings);
        findViewById4.getClass();
        // 0 is View.VISIBLE and 8 is View.GONE, so the row is present only on a radio device.
        findViewById4.setVisibility(AppLocator.getApp(this).hasRadioDevice ? 0 : 8);
        // On the radio, where the app fills the screen, the row opens the system settings.
        findViewById4.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_SETTINGS)));
        View rowBtPtt = findViewById3.findViewById(R.id.rowBtPtt);
        rowBtPtt.getClass();
        View btPttSwitch = findViewById3.findViewById(R.id.switchBtPtt);
        btPttSwitch.getClass();
        controller.btPtt = new RadioUiHelper(rowBtPtt, (MaterialSwitch) btPttSwitch, new SwitchCallback(controller, (byte) 1));
        RadioUiHelper radioUiHelper2 = controller.btPtt;
        Boolean btPttEnabled = (Boolean) RadioApp.readPreference(AppLocator.getApp(this), PrefKeys.btPttEnabled);
        // The switch shows as on if either the BT PTT preference or its test preference is true.
        radioUiHelper2.setSwitchChecked(btPttEnabled.booleanValue() || ((Boolean) RadioApp.readPreference(AppLocator.getApp(this), PrefKeys.btPttTestEnabled)).booleanValue());
        View findViewById5 = findViewById3.findViewById(R.id.rowBtPttTest);
        findViewById5.getClass();
        // The test row and the note view are both assigned before updateBtPttTestVisibility is
        // called.
        controller.rowBtPttTest = findViewById5;
        findViewById5.setOnClickListener(new ClickAdapter(new OnClickCallback(controller, (byte) 0), (byte) 0));
        RadioUtils.markAsButton(findViewById5);
        View findViewById6 = findViewById3.findViewById(R.id.setupBtPttTestNote);
        findViewById6.getClass();
        controller.textBtPttTestNote = (TextView) findViewById6;
        controller.updateBtPttTestVisibility();
        View findViewById7 = findViewById3.findViewById(R.id.setupAprsCard);
        findViewById7.getClass();
        findViewById7.setVisibility(showAprs ? 0 : 8);
        // The controller records whether the APRS card is shown. applyPermissionChanges reads this
        // flag to decide which preference keys to mark dirty.
        controller.aprsEnabled = showAprs;
        // The APRS summary and extras views are looked up and given to the controller only in this
        // branch. When the card is hidden, those controller fields are not set here.
        if (showAprs) {
            View rowAprsShare = findViewById3.findViewById(R.id.rowAprsShare);
            rowAprsShare.getClass();
            View aprsShareSwitch = findViewById3.findViewById(R.id.switchAprsShare);
            aprsShareSwitch.getClass();
            RadioUiHelper radioUiHelper3 = new RadioUiHelper(rowAprsShare, (MaterialSwitch) aprsShareSwitch, new SwitchCallback(controller, (byte) 2));
            radioUiHelper3.setSwitchChecked((Boolean) RadioApp.readPreference(AppLocator.getApp(this), PrefKeys.aprsShareKey));
            View aprsSummary = findViewById3.findViewById(R.id.setupAprsSummary);
            aprsSummary.getClass();
            controller.aprsSummary = (TextView) aprsSummary;
            View rowAprsExtras = findViewById3.findViewById(R.id.rowAprsExtras);
            rowAprsExtras.getClass();
            View aprsExtrasSwitch = findViewById3.findViewById(R.id.switchAprsExtras);
            aprsExtrasSwitch.getClass();
            controller.aprsShare = new RadioUiHelper(rowAprsExtras, (MaterialSwitch) aprsExtrasSwitch, new SwitchCallback(controller, (byte) 3));
            // Runs after aprsSummary and aprsShare are both assigned on the controller.
            controller.updateAprsSummary();
        }
        View rowNightMode = findViewById3.findViewById(R.id.rowNightMode);
        rowNightMode.getClass();
        View nightModeSpinner = findViewById3.findViewById(R.id.spinnerNightMode);
        nightModeSpinner.getClass();
        String valueOf = getString(R.string.setup_night_mode);
        valueOf.getClass();
        String[] stringArray = getResources().getStringArray(R.array.night_mode_options);
        stringArray.getClass();
        Dialogs dialogs = controller.sharedState;
        InvokeFunction4 invokeFunction4 = new InvokeFunction4(controller, (byte) 16);
        // The boolean night-mode preference maps to an option index: true shows option 1 and false
        // shows option 0.
        new DropdownPickerRow(rowNightMode, (TextView) nightModeSpinner, valueOf, stringArray, dialogs, null, invokeFunction4, 480).showValue(((Boolean) RadioApp.readPreference(AppLocator.getApp(this), PrefKeys.nightModeKey)).booleanValue() ? 1 : 0);
        View themeOptions = findViewById3.findViewById(R.id.setupThemeOptions);
        themeOptions.getClass();
        ViewGroup themeContainer = (LinearLayout) themeOptions;
        String[] stringArray2 = getResources().getStringArray(R.array.theme_names);
        stringArray2.getClass();
        // Converts 96 dp to pixels; for example, a density of 2.0 gives a card width of 192 px.
        int cardWidth = (int) (96 * getResources().getDisplayMetrics().density);
        int cardMargin = getResources().getDimensionPixelSize(R.dimen.setup_theme_card_margin);
        int currentThemeIndex = ((Number) RadioApp.readPreference(AppLocator.getApp(this), PrefKeys.themeIndexKey)).intValue();
        Object emptyRange = IntRange2.EMPTY;
        // The valid indexes are 0 through names.length - 1. An empty theme_names array gives the
        // empty range 0..-1, and setup then fails with IllegalArgumentException.
        IntRange2 indexRange = new IntRange2(0, stringArray2.length - 1, 1);
        if (indexRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + indexRange + ".");
        }
        // Clamps the stored theme index into range. For example, with 5 names a stored 7 becomes 4
        // and a stored -1 becomes 0.
        int selectedIndex = currentThemeIndex;
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex > indexRange.last) {
            selectedIndex = indexRange.last;
        }
        IntRange2 firstRange = ThemePickerDialog.firstThemeRange;
        // Cards follow the order of the sections built by buildSections, which is not necessarily
        // array order. The section index lists are flattened into one sequence of theme indexes.
        Iterable groups = NotificationUtils.buildSections(stringArray2);
        ArrayList themeIndices = new ArrayList<>();
        for (PaletteGroup group : (Iterable<PaletteGroup>) groups) {
            CollectionUtils.addAll(themeIndices, group.indexes);
        }
        for (Object element : themeIndices) {
            int index = ((Number) element).intValue();
            IntRange2 it3 = ThemePickerDialog.firstThemeRange;
            // Each card is inflated through its own ContextThemeWrapper with that theme's style
            // applied, so the card previews its palette while the activity's own theme stays
            // unchanged.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.ThemeCardBase);
            Resources.Theme theme = wrapper.getTheme();
            RadioApp appInstance = RadioApp.instance;
            theme.applyStyle(ThemeStyles.styleForIndex(index), true);
            View cardView = LayoutInflater.from(wrapper).inflate(R.layout.item_setup_theme, themeContainer, false);
            cardView.getClass();
            MaterialCardView card = (MaterialCardView) cardView;
            ((TextView) card.findViewById(R.id.themeName)).setText(stringArray2[index]);
            card.setContentDescription(stringArray2[index]);
            card.setOnClickListener(new ChoiceClickListener(controller, index, (byte) 0));
            // Every card has a fixed width and a height of -2, which is WRAP_CONTENT, with equal
            // margins on all four sides.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(cardWidth, -2);
            params.setMargins(cardMargin, cardMargin, cardMargin, cardMargin);
            themeContainer.addView(card, params);
            // Cards are keyed by theme index so the controller can find and highlight a card by
            // its index.
            controller.cardsByMode.put(index, card);
        }
        // Highlights the clamped index, so an out-of-range stored value still marks a real card.
        controller.highlightSelected(selectedIndex);
        this.controller = controller;
        TextView textView = (TextView) findViewById(R.id.setupDone);
        // Only the label changes on a repeat run; the click handler is the same in both modes.
        if (isRunAgain()) {
            textView.setText(R.string.setup_save);
        }
        textView.setOnClickListener(new ViewActionListener(this, (byte) 12));
    }

    @Override
    public final void onDestroy() {
        // A null controller means onCreate returned early, so there are no dialogs to dismiss.
        SetupRowsController mutableMap = controller;
        if (mutableMap != null) {
            Set tracked = mutableMap.sharedState.dialogs;
            // Iterates a copy of the tracked dialog set, dismissing each dialog that is still
            // attached, and then clears the set.
            for (Object element : ListUtils.toList(tracked)) {
                NotificationUtils.dismissIfAttached((Dialog) element);
            }
            tracked.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // Once the activity is in run-again mode, later intents do not replace the current one, so
        // isRunAgain stays true for the life of this instance.
        if (!isRunAgain()) {
            setIntent(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        PermissionChecker it = permissions;
        if (it != null) {
            // Refreshes every permission row each time the screen returns to the foreground.
            it.refreshRows();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.getClass();
        super.onSaveInstanceState(outState);
        PermissionChecker it = permissions;
        if (it != null) {
            Iterable denied = it.requestedPermissions;
            // Saves only the enum names of the requested permissions. onCreate maps these names
            // back to Permission entries on recreation.
            ArrayList<String> names = new ArrayList<>(CollectionUtils3.sizeOrDefault(denied));
            for (Object permission : denied) {
                names.add(((Permission) permission).name());
            }
            outState.putStringArrayList("setup_permissions_denied", new ArrayList<>(names));
        }
    }

    public final void applyPermissionChanges() {
        PermissionChecker permissionChecker = permissions;
        if (permissionChecker == null) {
            RadioHelpers.throwLateinit("permissions");
            throw null;
        }
        RadioApp radioApp = AppLocator.getApp(permissionChecker.activity);
        OverlayMode currentOverlayMode = permissionChecker.overlayMode;
        Collection list = new ArrayList();
        // Collects the permissions that are not granted; only those can produce settings below.
        for (Object element : permissionChecker.permissions) {
            if (!permissionChecker.isGranted((Permission) element)) {
                list.add(element);
            }
        }
        Collection destination = new ArrayList();
        for (Object element2 : (List) list) {
            AppSetting setting = null;
            // Maps each ungranted permission by ordinal. Ordinals 0 to 2 produce no setting, 3
            // produces the location setting, and 4 produces the overlay setting only in OVERLAY
            // mode. Any other ordinal calls Errors.unreachable and returns from the whole method,
            // which skips every later step.
            switch (((Permission) element2).ordinal()) {
                case 0:
                case 1:
                case 2:
                    setting = null;
                    break;
                case 3:
                    setting = PrefKeys.locationSetting;
                    break;
                case 4:
                    if (currentOverlayMode == OverlayMode.OVERLAY) {
                        setting = PrefKeys.overlaySetting;
                        break;
                    } else {
                        setting = null;
                        break;
                    }
                default:
                    Errors.unreachable();
                    return;
            }
            if (setting != null) {
                destination.add(setting);
            }
        }
        // Removes duplicates, then stores TRUE for each remaining setting.
        for (Object setting2 : ListUtils.distinct(destination)) {
            radioApp.putSetting((AppSetting) setting2, Boolean.TRUE);
        }
        SetupRowsController mutableList = controller;
        if (mutableList != null) {
            // On a repeat run no keys are marked dirty and telemetry is not flushed.
            boolean preserveOnlySetupDone = isRunAgain();
            SetupActivity context = mutableList.activity;
            boolean aprsEnabled = mutableList.aprsEnabled;
            Iterable destination2;
            if (preserveOnlySetupDone) {
                destination2 = EmptyList.INSTANCE;
            } else {
                BooleanConverter booleanConverter = PrefKeys.aprsEnabledKey;
                Iterable list2;
                // With APRS shown there are five candidate keys; otherwise only the APRS-enabled
                // key is considered. For example, if only the night-mode and theme keys have
                // stored strings, just those two are marked dirty.
                if (aprsEnabled) {
                    list2 = CollectionUtils2.listOf(new PrefOption[]{booleanConverter, PrefKeys.aprsShareKey, PrefKeys.aprsExtrasKey, PrefKeys.nightModeKey, PrefKeys.themeIndexKey});
                } else {
                    list2 = StringUtils2.singletonList(booleanConverter);
                }
                Collection collection = new ArrayList(CollectionUtils3.sizeOrDefault(list2));
                for (Object prefOption : list2) {
                    collection.add(((PrefOption) prefOption).key);
                }
                Collection list3 = new ArrayList();
                for (Object element3 : collection) {
                    String name = (String) element3;
                    // A key is marked dirty only when a string value is actually stored under it.
                    if (AppLocator.getApp(context).preferences.getString(name) != null) {
                        list3.add(element3);
                    }
                }
                destination2 = list3;
            }
            RadioApp radioApp2 = AppLocator.getApp(context);
            for (Object name : destination2) {
                radioApp2.markSettingDirty((String) name);
            }
            if (!preserveOnlySetupDone) {
                AppLocator.getApp(context).flushTelemetry();
            }
        }
        // Reached on both first and repeat runs, after any settings and dirty keys have been
        // written.
        AppLocator.getApp(this).putSetting(PrefKeys.setupPending, Boolean.FALSE);
    }

    public final boolean isRunAgain() {
        Intent intent = getIntent();
        // Returns false when there is no intent or the extra is absent.
        return intent != null && intent.getBooleanExtra("run_again", false);
    }
}
