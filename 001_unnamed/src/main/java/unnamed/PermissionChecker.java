/*
 * Builds and evaluates the list of setup permissions for a SetupActivity. The constructor picks an
 * OverlayMode from the API level, the fullScreen preference and device checks, then filters
 * Permission.entries by it. permissionsFor maps a Permission to runtime permission strings, and
 * isGranted checks the grant by whichever means that Permission needs. getPermissionState combines
 * the grant with rationale and requestedPermissions into a PermissionState. refreshRows applies
 * each state to its row view's hint, arrow, clickability and accessibility text.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import kotlin.collections.EmptyList;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.SetupActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class PermissionChecker {

    public final SetupActivity activity;

    public final ArrayList permissions;

    public final PermissionCallback callback;

    public final OverlayMode overlayMode;

    /**
     * Rows updated by refreshRows; each entry must be a PermissionRow.
     */
    public final ArrayList pendingRows;

    /**
     * getPermissionState uses membership here to tell a special permission that was already
     * requested from one that was never requested.
     */
    public final LinkedHashSet requestedPermissions;

    public PermissionChecker(SetupActivity setupActivity, PermissionCallback permCallback) {
        activity = setupActivity;
        callback = permCallback;
        int sdkInt = Build.VERSION.SDK_INT;

        // The keyboard flag is only computed below API 29. It is set when the app's radio screen
        // is enabled, or when the manufacturer name starts, case-insensitively, with a fixed
        // seven-letter prefix.
        boolean useKeyboard = false;
        RadioScreen screen = AppLocator.getApp(activity).radioScreen;
        if (sdkInt < 29) {
            if (screen != null && screen.isEnabled()) {
                useKeyboard = true;
            } else {
                String mfr = Build.MANUFACTURER;
                if (mfr != null && mfr.regionMatches(true, 0, "Ulefone", 0, 7)) {
                    useKeyboard = true;
                }
            }
        }

        boolean fullScreenPref = AppLocator.getApp(activity).fullScreen;
        OverlayMode overlay;
        // From API 29 the keyboard flag is ignored: FULL_SCREEN needs API 34 or higher plus the
        // fullScreen preference, and NONE is used otherwise. Below 29, the keyboard flag selects
        // OVERLAY.
        if (sdkInt >= 29) {
            if (sdkInt >= 34 && fullScreenPref) {
                overlay = OverlayMode.FULL_SCREEN;
            } else {
                overlay = OverlayMode.NONE;
            }
        } else if (useKeyboard) {
            overlay = OverlayMode.OVERLAY;
        } else {
            overlay = OverlayMode.NONE;
        }
        overlayMode = overlay;

        // Keeps Permission.entries in declared order, with two exceptions. Ordinal 2 is kept only on
        // API 33+, and ordinal 4 is dropped when overlayMode is NONE.
        ArrayList allPermissions = new ArrayList();
        for (Object element : Permission.entries) {
            int ordinal = ((Permission) element).ordinal();
            if (ordinal != 2) {
                if (ordinal != 4 || overlayMode != OverlayMode.NONE) {
                    allPermissions.add(element);
                }
            } else if (sdkInt >= 33) {
                allPermissions.add(element);
            }
        }
        permissions = allPermissions;

        pendingRows = new ArrayList();
        requestedPermissions = new LinkedHashSet();
    }

    /**
     * Maps by ordinal. Ordinal 0 gives RECORD_AUDIO, 1 gives PermissionDialogTask.entries, and 2
     * gives POST_NOTIFICATIONS on API 33+ or an empty list before that. Ordinals 3 and 4 give an
     * empty list because isGranted checks them through PowerManager and the overlay mode.
     */
    public static List permissionsFor(Permission perm) {
        int ordinal = perm.ordinal();
        if (ordinal == 0) {
            return StringUtils2.singletonList(Manifest.permission.RECORD_AUDIO);
        }
        if (ordinal != 1) {
            if (ordinal == 2) {
                if (Build.VERSION.SDK_INT >= 33) {
                    return StringUtils2.singletonList(Manifest.permission.POST_NOTIFICATIONS);
                }
                return EmptyList.INSTANCE;
            }
            if (ordinal != 3 && ordinal != 4) {
                Errors.fail();
                return null;
            }
            return EmptyList.INSTANCE;
        }
        return PermissionDialogTask.entries;
    }

    public final PermissionState getPermissionState(Permission perm) {
        List permList = permissionsFor(perm);

        boolean hasRationale;
        // An empty string list means no rationale; otherwise one string needing a rationale is
        // enough.
        if (permList != null && permList.isEmpty()) {
            hasRationale = false;
        } else {
            Iterator iter = permList.iterator();
            hasRationale = false;
            while (iter.hasNext()) {
                if (activity.shouldShowRequestPermissionRationale((String) iter.next())) {
                    hasRationale = true;
                    break;
                }
            }
        }

        boolean granted = isGranted(perm);
        boolean requested = requestedPermissions.contains(perm);

        // A granted permission is NONE even if it appears in requestedPermissions.
        if (granted) {
            return PermissionState.NONE;
        }
        // Non-special permissions skip the rationale logic: BATTERY is requested directly, and the
        // rest go to settings.
        if (!perm.special) {
            if (perm == Permission.BATTERY) {
                return PermissionState.REQUEST;
            }
            return PermissionState.OPEN_SETTINGS;
        }

        PermissionRationaleState rationale;
        // Three cases: never requested here, requested with no rationale wanted, or requested with
        // a rationale wanted.
        if (!requested) {
            rationale = PermissionRationaleState.NONE;
        } else if (!hasRationale) {
            rationale = PermissionRationaleState.APP_INFO;
        } else {
            rationale = PermissionRationaleState.RATIONALE;
        }

        // Rationale ordinals 0 and 1 still allow a request; ordinal 2 sends the user to settings.
        int ordinal = rationale.ordinal();
        if (ordinal == 0 || ordinal == 1) {
            return PermissionState.REQUEST;
        }
        if (ordinal == 2) {
            return PermissionState.OPEN_SETTINGS;
        }
        Errors.fail();
        return null;
    }

    public final boolean isGranted(Permission perm) {
        int ordinal = perm.ordinal();
        if (ordinal != 0 && ordinal != 1) {
            Context ctx = activity;
            if (ordinal == 2) {
                List perms = permissionsFor(perm);
                // Before API 33 permissionsFor returns an empty list, so notifications count as
                // granted there.
                if (perms != null && perms.isEmpty()) {
                    return true;
                }
                Iterator iter = perms.iterator();
                while (iter.hasNext()) {
                    if (activity.checkSelfPermission((String) iter.next()) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
            if (ordinal == 3) {
                // A device with no PowerManager counts as granted.
                PowerManager pm = ctx.getSystemService(PowerManager.class);
                if (pm != null) {
                    return pm.isIgnoringBatteryOptimizations(ctx.getPackageName());
                }
                return true;
            }
            if (ordinal != 4) {
                Errors.fail();
                return false;
            }
            // Overlay mode ordinal 0 needs nothing, ordinal 1 needs the draw-over-other-apps
            // grant, and ordinal 2 asks AppLocator.isAvailable.
            int modeOrdinal = overlayMode.ordinal();
            if (modeOrdinal == 0) {
                return true;
            }
            if (modeOrdinal != 1) {
                if (modeOrdinal == 2) {
                    DelegateHolder holder = RadioServices.factory;
                    return AppLocator.isAvailable(ctx);
                }
                Errors.fail();
                return false;
            }
            return Settings.canDrawOverlays(ctx);
        } else {
            // Ordinals 0 and 1 test each string through a function object bound to this checker's
            // hasPermission(String). Every string must pass, and an empty list counts as granted.
            Transform pttActions = (
                    new TaskDispatcher4(1, this, PermissionChecker.class,
                            "hasPermission", "hasPermission(Ljava/lang/String;)Z",
                            0, (byte) 26));
            List perms = permissionsFor(perm);
            if (perms == null || !perms.isEmpty()) {
                Iterator iter = perms.iterator();
                while (iter.hasNext()) {
                    if (!((Boolean) pttActions.apply((String) iter.next()))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Any exception from startActivity is caught and logged as a warning. The log carries the
     * exception message or, when the message is null, the exception's simple class name.
     */
    public final void openSettings(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = e.getClass().getSimpleName();
            }
            Logger.log('W', "UR-UI", "Setup page open failed: %s", new Object[]{msg});
        }
    }

    public final void refreshRows() {
        Iterator iter = pendingRows.iterator();
        while (iter.hasNext()) {
            PermissionRow row = (PermissionRow) iter.next();
            Permission perm = row.permission;
            View view = row.view;
            PermissionState state = getPermissionState(perm);

            Number hintRes;
            int ordinal = state.ordinal();
            // State ordinal 0 gets no hint; ordinals 1 and 2 each get a fixed string resource as
            // their hint.
            if (ordinal == 0) {
                hintRes = null;
            } else if (ordinal == 1) {
                hintRes = 2131820677;
            } else if (ordinal == 2) {
                hintRes = 2131820654;
            } else {
                Errors.fail();
                return;
            }

            Context ctx = activity;
            String hint = null;
            if (hintRes != null) {
                hint = ctx.getString(hintRes.intValue());
            }

            TextView hintView = (TextView) view.findViewById(2131297192);
            hintView.setText(hint == null ? "" : hint);

            // The hint and the arrow are never both shown. With a hint, the hint is VISIBLE (0)
            // and the arrow GONE (8); with no hint, the reverse.
            int vis = 8;
            if (hint != null) {
                vis = 0;
            }
            hintView.setVisibility(vis);

            View arrow = view.findViewById(2131297195);
            if (hint == null) {
                vis = 0;
            } else {
                vis = 8;
            }
            arrow.setVisibility(vis);

            // The state description distinguishes only NONE from every other state.
            String stateDesc;
            if (state == PermissionState.NONE) {
                stateDesc = ctx.getString(2131821489);
            } else {
                stateDesc = ctx.getString(2131821491);
            }
            ViewHelper.setStateDescription(view, stateDesc);

            // Only rows with a hint are clickable. The accessibility click action takes the hint
            // as its label, and the hint is null for granted rows.
            view.setClickable(hint != null);
            ViewHelper.addAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, hint, null);
        }
    }
}
