/*
 * Reacts when a toggle-group button becomes checked. In the first role it passes the checked
 * button's label to a callback. In the second role it finds the radio mode whose chip was checked
 * and asks the activity to switch to it when it differs from both the controller's mode and the
 * view model's mode. If the switch succeeds, it commits the mode, then refreshes the fragment's
 * status views.
 */
package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.Iterator;
import java.util.Map;

/**
 * One listener type serves two roles, picked by kind. Kind 0 expects a Transform target and a
 * MaterialButtonToggleGroup. Any other kind expects a RadioFaceFragment and a RadioFaceViews.
 */
public final class RadioCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final byte kind;
    public final Object target;
    public final Object group;

    public RadioCheckListener(Object target, Object group, byte kind) {
        this.kind = kind;
        this.target = target;
        this.group = group;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup toggleGroup, int checkedId, boolean checked) {
        switch (this.kind) {
            case 0:
                Transform callback = (Transform) this.target;
                MaterialButtonToggleGroup segmentedButtonGroup = (MaterialButtonToggleGroup) this.group;

                // Unchecking a button does nothing. Only a newly checked button's label is
                // forwarded.
                if (checked) {
                    MaterialButton button = (MaterialButton) segmentedButtonGroup.findViewById(checkedId);
                    // The callback receives the visible button text, so relabeling a button
                    // changes the value passed on.
                    String selectedLabel = button.getText().toString();
                    callback.apply(selectedLabel);
                    return;
                }
                return;

            default:
                RadioFaceFragment interfaceFragment = (RadioFaceFragment) this.target;
                RadioFaceViews contentView = (RadioFaceViews) this.group;

                if (!checked) {
                    return;
                }
                // While updatingChips is set, checks are ignored and no status refresh happens.
                if (interfaceFragment.updatingChips) {
                    return;
                }

                // find the mode whose chip carries the checked id
                Map.Entry modeEntry = null;
                Iterator iterator = contentView.modeViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry candidate = (Map.Entry) iterator.next();
                    if (((View) candidate.getValue()).getId() == checkedId) {
                        modeEntry = candidate;
                        break;
                    }
                }

                RadioMode2 checkedMode;
                // A checked id that matches no mode chip ends here without a status refresh.
                if (modeEntry == null || (checkedMode = (RadioMode2) modeEntry.getKey()) == null) {
                    return;
                }

                RadioController radioController = interfaceFragment.getRadioState();
                // A null controller counts as a different mode, so the check moves on to the view
                // model's mode.
                if (checkedMode != (radioController != null ? radioController.mode : null)) {
                    ContextProvider host = interfaceFragment.host;
                    if (host != null) {
                        RadioActivity radioActivity = (RadioActivity) host;
                        RadioMode2 currentMode = radioActivity.getViewModel().mode;
                        if (checkedMode != currentMode) {
                            currentMode.name();
                            checkedMode.name();
                            // The commit runs only if setMode reports success. A refused switch
                            // still reaches the status refresh.
                            if (radioActivity.setMode(checkedMode)) {
                                // Ordinal 0 commits the analog mode and 1 the digital mode. Ordinal 2
                                // does neither. Any other ordinal is reported and returns before the
                                // status refresh.
                                int idx = checkedMode.ordinal();
                                if (idx != 0) {
                                    if (idx == 1) {
                                        radioActivity.getViewModel().commitDigital();
                                    } else if (idx != 2) {
                                        Errors.noWhenBranchMatched();
                                        return;
                                    }
                                } else {
                                    radioActivity.getViewModel().commitAnalog();
                                }
                            }
                        }
                    }
                }
                // Reached for every matched mode chip, whether or not the mode changed, except
                // when the ordinal matches no branch.
                interfaceFragment.refreshStatusViews();
        }
    }
}
