/*
 * Routes several unrelated callbacks through one class. Each instance pairs a target object with a
 * kind byte, and each callback casts target to the type it expects; onActivityResult and onEvent
 * also branch on kind. Permission results for audio recording and for the setup screen are written
 * into app settings, and then the permission flow or the setup rows move on. Events start data
 * loads in fragments, and the other methods restore a theme choice, refresh a tooltip, dismiss a
 * panel or track window insets. A target of the wrong type for the callback that fires fails with
 * a ClassCastException when it is cast.
 */
package unnamed;

import kotlin.collections.EmptySet;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.StartIconPrefixView;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.SetupActivity;
import com.tordavio.radio.service.RadioForegroundService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ActionDispatcher implements EventListener, ActivityResultCallback, ActionSpan, IconRefreshListener, InsetsListener {
    /**
     * Selects the branch in onActivityResult and onEvent; the other callbacks ignore it.
     */
    public final byte kind;
    /**
     * Object the callbacks act on. Its required type depends on the callback and kind, for example
     * RadioPermissionHelper for result kind 5 or CommunityFragment for event kind 0.
     */
    public final Object target;

    public ActionDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Kind 5 handles a single yes/no result for the audio recording permission; every other
        // kind expects a map of permission names to grant results from the setup screen.
        switch (this.kind) {
            case 5:
                RadioPermissionHelper radioPermissionHelper = (RadioPermissionHelper) this.target;
                boolean granted = (Boolean) obj;
                RadioActivity radioActivity = radioPermissionHelper.activity;
                // The request is marked as no longer pending before anything else, whatever the
                // answer.
                radioPermissionHelper.permissionRequested = false;
                if (granted) {
                    // Only a grant starts the foreground service.
                    radioActivity.startForegroundService(new Intent(radioActivity, (Class<?>) RadioForegroundService.class));
                }
                PermissionDialogTask permissionFlow = radioActivity.permissionFlow;
                permissionFlow.getClass();
                Set emptySet;
                // A grant yields an empty set, so nothing is stored and the flow is not finished
                // here; a denial yields a one-element set holding the permission name.
                if (granted) {
                    emptySet = EmptySet.INSTANCE;
                } else {
                    Map denied = Collections.singletonMap("android.permission.RECORD_AUDIO", Boolean.FALSE);
                    emptySet = denied.keySet();
                }
                if (!emptySet.isEmpty()) {
                    RadioApp appOf = AppLocator.getApp(permissionFlow.activity);
                    Iterator it = emptySet.iterator();
                    while (it.hasNext()) {
                        // Every entry is stored as TRUE, including the denied one, as a yes/no
                        // setting under its own name.
                        appOf.putSetting(new AppSetting(String.valueOf(it.next()), Boolean.FALSE, null), Boolean.TRUE);
                    }
                    // The flow is finished only after the denied permission has been recorded.
                    permissionFlow.finish();
                    return;
                }
                return;
            default:
                SetupActivity setupActivity = (SetupActivity) this.target;
                Map perms = (Map) obj;
                PermissionChecker permissionChecker = setupActivity.permissions;
                // With no checker set, the result is dropped without storing anything.
                if (permissionChecker != null) {
                    RadioApp appOf2 = AppLocator.getApp(permissionChecker.activity);
                    // Every permission that got a result is stored as a TRUE setting under its
                    // name, whether or not it was granted.
                    for (Object setting : perms.keySet()) {
                        appOf2.putSetting(new AppSetting(String.valueOf(setting), Boolean.FALSE, null), Boolean.TRUE);
                    }
                    // Entries added here accumulate in the checker's requested set, which keeps
                    // insertion order and ignores repeats.
                    LinkedHashSet linkedHashSet = permissionChecker.requestedPermissions;
                    ArrayList<Permission> arrayList = permissionChecker.permissions;
                    ArrayList arrayList2 = new ArrayList();
                    for (Permission permission : arrayList) {
                        if (permission.required) {
                            arrayList2.add(permission);
                        }
                    }
                    // Required permissions that got a result and none of whose results was a grant
                    Collection collection = new LinkedHashSet();
                    outer:
                    for (Object obj2 : arrayList2) {
                        Permission permission2 = (Permission) obj2;
                        ArrayList arrayList3 = new ArrayList();
                        // Gathers the results this map holds for each platform permission behind
                        // the required entry; names without a result are skipped.
                        for (Object obj3 : PermissionChecker.permissionsFor(permission2)) {
                            Boolean bool = (Boolean) perms.get((String) obj3);
                            if (bool != null) {
                                arrayList3.add(bool);
                            }
                        }
                        // An entry with no results in this map is left out. Example: names [A, B]
                        // with results {A=false} add the entry, while {A=false, B=true} skip it,
                        // since one grant is enough.
                        if (!arrayList3.isEmpty()) {
                            if (!arrayList3.isEmpty()) {
                                Iterator it2 = arrayList3.iterator();
                                while (it2.hasNext()) {
                                    if (((Boolean) it2.next()).booleanValue()) {
                                        // Any grant moves straight on to the next required
                                        // permission without adding this one.
                                        continue outer;
                                    }
                                }
                            }
                            collection.add(obj2);
                        }
                    }
                    CollectionUtils.addAll(linkedHashSet, collection);
                    permissionChecker.refreshRows();
                    return;
                }
                return;
        }
    }

    @Override // unnamed.EventListener
    public void onEvent() {
        // Kinds 0 and 4 reload a community or propagation screen; every other kind reloads
        // repeaters on a RadioFragment.
        switch (this.kind) {
            case 0:
                CommunityFragment communityFragment = (CommunityFragment) this.target;
                // The loaded flag is set before the two loads start.
                communityFragment.hasLoaded = true;
                communityFragment.loadNearby(true);
                communityFragment.loadFriends();
                return;
            case 4:
                PropagationFragment propagationFragment = (PropagationFragment) this.target;
                propagationFragment.loadPropagation();
                return;
            default:
                ((RadioFragment) this.target).loadRepeaters(true);
                return;
        }
    }

    @Override // unnamed.ActionSpan
    public void onRefresh() {
        // Not switched on kind: the target must be a StartIconPrefixView, and the tooltip is set
        // from the icon's current content description.
        CheckableImageButton d = ((StartIconPrefixView) this.target).startIconView;
        RadioHelpers.setTooltip(d, d.getContentDescription());
    }

    public void restoreTheme(Bundle bundle) {
        GeneralSection b = (GeneralSection) this.target;
        // Falls back to the current index, so a bundle without the key leaves everything as it is.
        int i = bundle.getInt("theme_index", b.selectedIndex);
        // Rejects an unchanged or out-of-range index. With three theme names, a saved 3 or -1 is
        // ignored, while a saved 1 is applied when 0 is selected.
        if (i == b.selectedIndex || i < 0 || i >= b.themeNames.length) {
            return;
        }
        b.selectedIndex = i;
        b.label.setText(b.themeNames[i]);
        // The label and stored preference are updated only when the index actually changed.
        b.save(PrefKeys.themeIndexKey, i);
    }

    @Override // unnamed.ClickHandler
    public boolean onClick(View view) {
        // Closes the panel held in the controller's third slot and reports the click as handled.
        AppController appController = (AppController) this.target;
        ((CallListPanel) appController.third).dismiss();
        return true;
    }

    @Override // unnamed.InsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        InsetsHolder b = (InsetsHolder) this.target;
        ArrayList arrayList = b.nodes;
        WindowInsetsCompatImpl insetsCompatImpl = windowInsets.impl;
        // Each pair takes, side by side, the larger value of the two inset types 519 and 64.
        Insets of = Insets.max(insetsCompatImpl.getInsetsForType(519), insetsCompatImpl.getInsetsForType(64));
        Insets of2 = Insets.max(insetsCompatImpl.getOptionBits(519), insetsCompatImpl.getOptionBits(64));
        // Work runs only when either pair differs from the last one seen, and the new pair is
        // stored first.
        if (!of.equals(b.lastStart) || !of2.equals(b.lastEnd)) {
            b.lastStart = of;
            b.lastEnd = of2;
            for (int size = arrayList.size() - 1; -1 < size; size--) {
                ArrayList arrayList2 = ((TreeNode) arrayList.get(size)).items;
                int size2 = arrayList2.size() - 1;
                if (size2 >= 0) {
                    throw MixUtils.typeMismatch(arrayList2, size2);
                }
            }
        }
        // The insets are passed back unchanged.
        return windowInsets;
    }
}
