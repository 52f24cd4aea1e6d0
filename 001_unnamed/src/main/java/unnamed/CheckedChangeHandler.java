package unnamed;

import android.graphics.Rect;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

import java.util.List;

// Checked-change listener shared by several screens; the kind selects the target.

public final class CheckedChangeHandler implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Kind 0 expects a Chip, 1 a SatelliteMapFragment, 2 a SatellitePassesFragment, 3 a
     * ThemePickerDialog, any other an UpNextFragment.
     */
    public final byte kind;
    public final Object target;

    /**
     * Kind 0 (a chip's own checked listener): the material library keeps the chip's group listener,
     * its user listener and its empty bounds private, so they are kept here.
     */
    public MaterialCheckable.OnCheckedChangeListener groupListener;
    public CompoundButton.OnCheckedChangeListener chipListener;
    public static final Rect EMPTY_BOUNDS = new Rect();

    public CheckedChangeHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Chip chip = (Chip) target;
                Rect bounds = EMPTY_BOUNDS;
                MaterialCheckable.OnCheckedChangeListener checkedListener = groupListener;
                if (checkedListener != null) {
                    ChipSelectionGroup group = (ChipSelectionGroup) ((ChipGroupListener) checkedListener).group;
                    // The group returns whether its selection changed. Only then is
                    // onSelectionChanged fired.
                    if (z ? group.check(chip) : group.uncheck(chip, group.selectionRequired)) {
                        group.onSelectionChanged();
                    }
                }
                // The chip's own listener runs after the group update, whatever the group decided.
                CompoundButton.OnCheckedChangeListener listener = chipListener;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, z);
                }
                return;
            }
            case 1: {
                SatelliteMapFragment fragment = (SatelliteMapFragment) target;
                compoundButton.getClass();
                // Only checking acts. Unchecking is ignored.
                if (z) {
                    fragment.updateMap();
                }
                return;
            }
            case 2: {
                SatellitePassesFragment fragment = (SatellitePassesFragment) target;
                compoundButton.getClass();
                // This writes the same key as the up-next case, so both toggles share one stored
                // value.
                AppLocator.getApp(fragment.requireContext()).putSetting(PrefKeys.OPTION_ENABLED, z);
                fragment.renderPasses();
                return;
            }
            case 3: {
                ThemePickerDialog dialog = (ThemePickerDialog) target;
                compoundButton.getClass();
                dialog.nightMode = z;
                dialog.updatePreview();
                return;
            }
            default: {
                UpNextFragment fragment = (UpNextFragment) target;
                compoundButton.getClass();
                AppLocator.getApp(fragment.requireContext()).putSetting(PrefKeys.OPTION_ENABLED, z);
                fragment.refreshDisplay();
                return;
            }
        }
    }
}
