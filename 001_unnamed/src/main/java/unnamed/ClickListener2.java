/*
 * Handles a dialog button or list-item click by branching on kind, a tag fixed at construction,
 * and treating payload and target as whatever types that branch casts them to. Branches cover
 * callsign lookup, removing an entry, applying a transform to a chosen item, saving sort or pass
 * settings, confirming permission prompts and updates, and building the prediction key dialog. The
 * int passed to onClick is used as a list index in kinds 2, 8 and 10 and as a row position in kind
 * 12. Kinds 14 and above all fall to the default branch.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.List;
import java.util.Locale;

public final class ClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch; values 0 to 13 have their own case and any other value runs the
     * default case.
     */
    public final byte kind;
    /**
     * Cast per branch: for example kind 0 expects an AutoCompleteTextView here, kind 1 a String
     * and kind 7 a RadioActivity.
     */
    public final Object payload;
    /**
     * Second object for the branch, such as the RadioUiHelper for kinds 0, 1 and 3 or the List of
     * choices for kinds 2 and 8.
     */
    public final Object target;

    /**
     * Fixes kind 1, so a click asks the helper to dispatch a REMOVE change for the given string.
     */
    public ClickListener2(RadioUiHelper radioUiHelper, String str) {
        this.kind = (byte) 1;
        this.target = radioUiHelper;
        this.payload = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int i) {
        // Starts as known and is cleared only in kind 12 when no usable coordinates are cached.
        int locationKnown = 1;
        // Set only by the nearby search in kind 0, so kind 3 passes null when its text is blank.
        Object match = null;
        switch (this.kind) {
            case 0: {
                EditText input = (AutoCompleteTextView) this.payload;
                RadioUiHelper radioUiHelper = (RadioUiHelper) this.target;
                // Input is trimmed and upper-cased with Locale.ROOT so the result does not depend
                // on the device language; blank input makes the click do nothing. Example: " k1abc
                // " becomes "K1ABC".
                String strUpperCase = TextUtils2.trim(input.getText().toString()).toString().toUpperCase(Locale.ROOT);
                if (strUpperCase.length() > 0) {
                    CompatWrapper compatWrapper = (CompatWrapper) radioUiHelper.secondary;
                    Iterable nearby;
                    // Type 17 reads the community fragment's nearby and friend lists; any other
                    // type reads the map fragment's stations and APRS entries in the same two
                    // roles.
                    switch (compatWrapper.type) {
                        case 17:
                            nearby = ((CommunityFragment) compatWrapper.target).nearbyUsers;
                            break;
                        default:
                            nearby = ((MapFragment) compatWrapper.target).stations;
                            break;
                    }
                    Iterable friends;
                    switch (compatWrapper.type) {
                        case 17:
                            friends = ((CommunityFragment) compatWrapper.target).friendUsers;
                            break;
                        default:
                            friends = ((MapFragment) compatWrapper.target).aprsEntries;
                            break;
                    }
                    FriendRecord friendRecord = null;
                    // Friends are searched first, so a callsign present in both lists opens the
                    // friend menu; the first case-insensitive match wins.
                    for (Object next : friends) {
                        if (((FriendRecord) next).callsign.equalsIgnoreCase(strUpperCase)) {
                            friendRecord = (FriendRecord) next;
                            break;
                        }
                    }
                    Object entry;
                    if (friendRecord == null) {
                        // Reached only when no friend matched; the first case-insensitive hit
                        // among nearby users is kept in match.
                        for (Object next : nearby) {
                            if (((ActiveUser) next).callsign.equalsIgnoreCase(strUpperCase)) {
                                match = next;
                                break;
                            }
                        }
                        ActiveUser stationRecord = (ActiveUser) match;
                        if (stationRecord != null) {
                            entry = new NearbyEntry(stationRecord);
                        } else {
                            // A callsign found in neither list becomes a Stranger, offered only
                            // the add-friend action.
                            entry = new Stranger(strUpperCase);
                        }
                    } else {
                        entry = new FriendEntry(friendRecord);
                    }
                    if (entry instanceof FriendEntry) {
                        radioUiHelper.showFriendMenu(((FriendEntry) entry).friend);
                        return;
                    }
                    if (entry instanceof NearbyEntry) {
                        radioUiHelper.showContactMenu(((NearbyEntry) entry).user);
                        return;
                    }
                    if (entry instanceof Stranger) {
                        radioUiHelper.showActionsDialog(strUpperCase, null, null, StringUtils2.singletonList(ContactAction.ADD_FRIEND), new TaskDispatcher3(radioUiHelper, strUpperCase, (byte) 2));
                        return;
                    }
                    // Entry is always one of the three types built above, so this line is not
                    // reached.
                    Errors.unreachable();
                    return;
                }
                return;
            }
            case 1: {
                RadioUiHelper radioUiHelper2 = (RadioUiHelper) this.target;
                String str = (String) this.payload;
                radioUiHelper2.dispatchAction(ChangeType.REMOVE, str, false, new RemovalCallback(str, (byte) 0));
                return;
            }
            case 2:
                ((Transform) this.payload).apply(((List) this.target).get(i));
                return;
            case 3: {
                BinaryFunction binaryFunction = (BinaryFunction) this.payload;
                RadioUiHelper radioUiHelper3 = (RadioUiHelper) this.target;
                String text = ((EditText) radioUiHelper3.primary).getText().toString();
                String trimmed = TextUtils2.trim(text).toString();
                // Blank text passes match, still null here, together with the checkbox state.
                binaryFunction.combine(trimmed.length() != 0 ? trimmed : match, ((CheckBox) radioUiHelper3.secondary).isChecked());
                return;
            }
            case 4: {
                RadioApp radioApp = (RadioApp) this.payload;
                ActivityDialogHelper activityDialogHelper = (ActivityDialogHelper) this.target;
                radioApp.reset();
                Toast.makeText(activityDialogHelper.activity, 2131822199, 0).show();
                return;
            }
            case 5: {
                ItemEditorView itemEditorView = (ItemEditorView) this.payload;
                MemoryEntry prefKeyBaseHolder = (MemoryEntry) this.target;
                // The entry is stamped with the current time before the listener gets it, and the
                // dialog host is called afterwards.
                itemEditorView.listener.apply(RadioHelpers.withCurrentTimestamp(prefKeyBaseHolder));
                itemEditorView.dialogHost.call();
                return;
            }
            case 6: {
                PermissionDialogTask permissionDialogTask = (PermissionDialogTask) this.payload;
                PermissionRequest permissionRequest = (PermissionRequest) this.target;
                AppController requirements = permissionDialogTask.activity.appController;
                Requirement requirement = Requirement.PERMISSIONS;
                PermissionTask permissionTask = new PermissionTask(permissionDialogTask, permissionRequest, (byte) 0);
                ((TuningController) requirements.third).addPrompt("runtime_permissions", requirement, permissionTask);
                return;
            }
            case 7:
                RepeaterActions.dropRepeater((RadioActivity) this.payload, (RepeaterEntry) this.target);
                return;
            case 8: {
                RadioFragment radioFragment = (RadioFragment) this.payload;
                List sortOptions = (List) this.target;
                // The dialog is dismissed first; if the fragment has lost its context the choice
                // is dropped.
                NotificationUtils.dismissIfAttached(dialogInterface);
                Context context = radioFragment.getContext();
                if (context != null) {
                    RadioApp app = AppLocator.getApp(context);
                    // The chosen option is kept on the fragment and its key persisted, then labels
                    // and results are refreshed to match.
                    Option sortOption = radioFragment.sortOrder = (Option) sortOptions.get(i);
                    app.putSetting(PrefKeys.SORT_ORDER, sortOption.key);
                    radioFragment.updateFilterLabels();
                    radioFragment.refreshResults();
                }
                return;
            }
            case 9: {
                SatelliteControllerImpl satelliteControllerImpl = (SatelliteControllerImpl) this.payload;
                Task task = (Task) this.target;
                satelliteControllerImpl.confirmAction.run();
                task.call();
                return;
            }
            case 10: {
                SatellitePassesFragment fragment = (SatellitePassesFragment) this.payload;
                IntCodec codec = (IntCodec) this.target;
                List choices = SatellitePassesFragment.indexOrder;
                NotificationUtils.dismissIfAttached(dialogInterface);
                // With no listener attached, the choice is not saved and nothing reloads.
                if (fragment.listener != null) {
                    // i indexes indexOrder, so row order must match that list.
                    int intValue = ((Number) SatellitePassesFragment.indexOrder.get(i)).intValue();
                    RadioApp app = AppLocator.getApp(fragment.requireContext());
                    app.putSetting(codec, intValue);
                    // Passes are reloaded before the tracker is updated with the current selection
                    // and range.
                    fragment.loadPasses();
                    app.passTracker.update(fragment.currentSelection(), fragment.currentRange());
                }
                return;
            }
            case 11:
                ((AppContext) this.payload).setValue((IntCodec) this.target, 0);
                return;
            case 12: {
                RadioApp radioApp = (RadioApp) this.payload;
                RadioSettingsRow radioSettingsRow = (RadioSettingsRow) this.target;
                NotificationUtils.dismissIfAttached(dialogInterface);
                // Row 0 selects source 0 directly; any other row opens the API key dialog instead.
                if (i == 0) {
                    radioApp.putSetting(PrefKeys.PREDICTION_SOURCE, 0);
                    radioSettingsRow.updateStatusText();
                } else {
                    RadioApp app = AppLocator.getApp(radioSettingsRow.fragment.requireContext());
                    View viewInflate = LayoutInflater.from(radioSettingsRow.rootView.getContext()).inflate(2131493027, null);
                    TextInputLayout textInputLayout = (TextInputLayout) viewInflate.findViewById(2131296499);
                    EditText editText = (EditText) viewInflate.findViewById(2131296585);
                    // The field is prefilled with the stored API key.
                    editText.setText((CharSequence) RadioApp.readPreference(app, PrefKeys.PREDICTION_API_KEY));
                    Double latitude = app.measurementCache.cachedMinimum;
                    Double longitude = app.measurementCache.cachedMaximum;
                    // Coordinates count as unknown when either is null or both are exactly 0.0;
                    // for example (0.0, 0.0) is unknown, while (0.0, 12.5) is known and adds the
                    // neutral button.
                    if (latitude == null || longitude == null || latitude == 0.0 && longitude == 0.0) {
                        locationKnown = 0;
                    }
                    AlertBuilder builder = new AlertBuilder(radioSettingsRow.rootView.getContext());
                    builder.setTitle(2131820921);
                    builder.setView(viewInflate);
                    // Buttons get null listeners here; their real handlers are attached to the
                    // shown dialog's buttons below.
                    builder.setPositiveButton(2131820886, null);
                    builder.setNegativeButton(2131820832, null);
                    if (locationKnown != 0) {
                        builder.setNeutralButton(2131820696, null);
                    }
                    AppAlertDialog appAlertDialog = radioSettingsRow.fragment.dialogRegistry.show(builder);
                    // -1 is DialogInterface.BUTTON_POSITIVE; both the editor action listener and
                    // the input click listener are tied to this button.
                    View button = appAlertDialog.getButton(-1);
                    editText.setOnEditorActionListener(new ImeActionListener(button, (byte) 2));
                    editText.addTextChangedListener(new ErrorResetWatcher(textInputLayout, (byte) 6));
                    button.setOnClickListener(new InputClickListener(editText, textInputLayout, radioSettingsRow, app, appAlertDialog, (byte) 2));
                    if (locationKnown != 0) {
                        // -3 is BUTTON_NEUTRAL, present only when locationKnown is set, matching
                        // the builder step above; its listener gets the edit text and both cached
                        // coordinates.
                        appAlertDialog.getButton(-3).setOnClickListener(new TermsAcceptClickListener(editText, latitude, longitude, (byte) 0));
                    }
                }
                return;
            }
            case 13: {
                UpdateController updateController = (UpdateController) this.payload;
                MultiActionTask multiActionTask = (MultiActionTask) this.target;
                // pending is cleared before the task runs.
                updateController.pending = null;
                multiActionTask.call();
                return;
            }
            default: {
                ValueHolder logSink = (ValueHolder) this.payload;
                UpdateController updateController2 = (UpdateController) this.target;
                // Records LATER as the choice and clears the pending update.
                logSink.value = UpdateChoice.LATER;
                updateController2.pending = null;
                return;
            }
        }
    }

    /**
     * General constructor: obj and obj2 must be the payload and target types the chosen kind casts
     * to, or onClick throws ClassCastException.
     */
    public ClickListener2(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.payload = obj;
        this.target = obj2;
    }
}
